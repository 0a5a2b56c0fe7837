/*
 * Inflates the login screen and looks up its two inputs, two buttons, register link and progress
 * bar once, so the activity reads them as fields. Only the constructor assigns them, and only
 * inflate calls it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of LoginActivity (layout activity_login). */
public final class LoginBinding {
    /**
     * Private, unlike the widget fields, so callers reach the root only through getRoot.
     */
    private final ScrollView rootView;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final MaterialButton loginButton;
    public final MaterialButton googleButton;
    public final TextView registerLink;
    public final ProgressBar progressBar;

    private LoginBinding(View root) {
        this.rootView = (ScrollView) root;
        // findViewById searches the whole tree under root and returns null when the id is absent,
        // which leaves the field null.
        this.emailInput = root.findViewById(R.id.emailInput);
        this.passwordInput = root.findViewById(R.id.passwordInput);
        this.loginButton = root.findViewById(R.id.loginButton);
        this.googleButton = root.findViewById(R.id.googleButton);
        this.registerLink = root.findViewById(R.id.registerLink);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }
}
