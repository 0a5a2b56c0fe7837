/*
 * Wraps the activity_alignment layout, whose LinearLayout root holds a CameraX PreviewView, a
 * wheel RadioGroup, status and reading texts and a caster button. inflate makes the tree and
 * passes its root to the private constructor, which does every findViewById itself. So inflate is
 * the only way to get a binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_alignment.xml: its root and the views the code looks up. */
public final class ActivityAlignmentBinding {
    private final LinearLayout rootView;
    public final TextView brandText;
    public final TextView statusText;
    public final PreviewView previewView;
    public final RadioGroup wheelGroup;
    public final TextView readingsText;
    public final MaterialButton btnCaster;

    /**
     * Each lookup's type comes from the field it fills. An id missing from the layout leaves that
     * field null, and a view of another class throws ClassCastException here.
     */
    private ActivityAlignmentBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.brandText = root.findViewById(R.id.brandText);
        this.statusText = root.findViewById(R.id.statusText);
        this.previewView = root.findViewById(R.id.previewView);
        this.wheelGroup = root.findViewById(R.id.wheelGroup);
        this.readingsText = root.findViewById(R.id.readingsText);
        this.btnCaster = root.findViewById(R.id.btnCaster);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAlignmentBinding inflate(LayoutInflater inflater) {
        return new ActivityAlignmentBinding(inflater.inflate(R.layout.activity_alignment, null, false));
    }
}
