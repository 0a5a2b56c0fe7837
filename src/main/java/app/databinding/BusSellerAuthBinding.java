/*
 * Inflates activity_bus_seller_auth and holds the toolbar, the password field and the login
 * button, so a login screen can read the input and react to the button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of BusSellerAuthActivity (layout activity_bus_seller_auth). */
public final class BusSellerAuthBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextInputEditText passwordInput;
    public final MaterialButton loginButton;

    private BusSellerAuthBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        // Holds only the view. This class keeps no copy of the typed text and does no check on it.
        this.passwordInput = root.findViewById(R.id.passwordInput);
        this.loginButton = root.findViewById(R.id.loginButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusSellerAuthBinding inflate(LayoutInflater inflater) {
        return new BusSellerAuthBinding(inflater.inflate(R.layout.activity_bus_seller_auth, null, false));
    }
}
