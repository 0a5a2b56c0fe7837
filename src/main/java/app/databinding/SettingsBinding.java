/*
 * Inflates the settings screen, whose only looked-up widget is the logout button. The LinearLayout
 * root stays private and getRoot returns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of SettingsActivity (layout activity_settings). */
public final class SettingsBinding {
    private final LinearLayout rootView;
    public final MaterialButton logoutButton;

    private SettingsBinding(View root) {
        this.rootView = (LinearLayout) root;
        // Null if activity_settings lacks the logoutButton id.
        this.logoutButton = root.findViewById(R.id.logoutButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        return new SettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
    }
}
