/*
 * Inflates the sign-up form and looks up its five text inputs, register button and progress bar
 * once, so the activity can read the entries and set the bar's visibility through fields. The
 * ScrollView root stays private behind getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of RegisterActivity (layout activity_register). */
public final class RegisterBinding {
    private final ScrollView rootView;
    public final TextInputEditText nameInput;
    public final TextInputEditText emailInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText addressInput;
    public final TextInputEditText passwordInput;
    public final MaterialButton registerButton;
    public final ProgressBar progressBar;

    private RegisterBinding(View root) {
        this.rootView = (ScrollView) root;
        this.nameInput = root.findViewById(R.id.nameInput);
        // Each binding searches only its own tree, so emailInput and passwordInput here are views
        // apart from LoginBinding's fields of the same names, even though the ids match.
        this.emailInput = root.findViewById(R.id.emailInput);
        this.phoneInput = root.findViewById(R.id.phoneInput);
        this.addressInput = root.findViewById(R.id.addressInput);
        this.passwordInput = root.findViewById(R.id.passwordInput);
        this.registerButton = root.findViewById(R.id.registerButton);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static RegisterBinding inflate(LayoutInflater inflater) {
        return new RegisterBinding(inflater.inflate(R.layout.activity_register, null, false));
    }
}
