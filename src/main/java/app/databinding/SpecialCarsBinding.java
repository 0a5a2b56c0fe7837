/*
 * Inflates the special-cars screen and looks up just its toolbar, exposing the LinearLayout root
 * both as a public field and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of SpecialCarsActivity (layout activity_special_cars). */
public final class SpecialCarsBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;

    private SpecialCarsBinding(View root) {
        this.root = (LinearLayout) root;
        // Null if activity_special_cars has no toolbar id.
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SpecialCarsBinding inflate(LayoutInflater inflater) {
        return new SpecialCarsBinding(inflater.inflate(R.layout.activity_special_cars, null, false));
    }
}
