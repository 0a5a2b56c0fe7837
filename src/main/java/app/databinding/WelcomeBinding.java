/*
 * Inflates the welcome screen and looks up its single accept button. The LinearLayout root stays
 * private and getRoot returns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of WelcomeActivity (layout activity_welcome). */
public final class WelcomeBinding {
    private final LinearLayout rootView;
    public final MaterialButton acceptButton;

    private WelcomeBinding(View root) {
        this.rootView = (LinearLayout) root;
        // Null if activity_welcome lacks acceptButton; setting a listener on it would then throw
        // NullPointerException.
        this.acceptButton = root.findViewById(R.id.acceptButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static WelcomeBinding inflate(LayoutInflater inflater) {
        return new WelcomeBinding(inflater.inflate(R.layout.activity_welcome, null, false));
    }
}
