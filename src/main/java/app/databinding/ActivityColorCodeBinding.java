/*
 * Wraps activity_color_code: a back button and the RecyclerView colorList under a LinearLayout
 * root. inflate builds the tree, and the private constructor looks up both children once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_color_code.xml: its root and the views the code looks up. */
public final class ActivityColorCodeBinding {
    private final LinearLayout rootView;
    public final MaterialButton btnBack;
    public final RecyclerView colorList;

    /**
     * A root of another class throws here, at inflate time. A missing id leaves its field null.
     */
    private ActivityColorCodeBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.colorList = root.findViewById(R.id.colorList);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityColorCodeBinding inflate(LayoutInflater inflater) {
        return new ActivityColorCodeBinding(inflater.inflate(R.layout.activity_color_code, null, false));
    }
}
