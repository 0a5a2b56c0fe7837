/*
 * Wraps activity_color_scanner under a LinearLayout root: a CameraX PreviewView, a swatch view,
 * and two texts for the hex value and the advice. inflate builds the tree, and the private
 * constructor fills each final field by id once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.elravan.app.R;

/** Binding of activity_color_scanner.xml: its root and the views the code looks up. */
public final class ActivityColorScannerBinding {
    private final LinearLayout rootView;
    public final PreviewView previewView;
    /**
     * Typed as a plain View, so whatever class the layout uses for swatch fits without a narrower
     * cast.
     */
    public final View swatch;
    public final TextView hexText;
    public final TextView adviceText;

    private ActivityColorScannerBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.previewView = root.findViewById(R.id.previewView);
        this.swatch = root.findViewById(R.id.swatch);
        this.hexText = root.findViewById(R.id.hexText);
        this.adviceText = root.findViewById(R.id.adviceText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityColorScannerBinding inflate(LayoutInflater inflater) {
        return new ActivityColorScannerBinding(inflater.inflate(R.layout.activity_color_scanner, null, false));
    }
}
