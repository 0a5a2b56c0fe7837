/*
 * Inflates the bus-company registration form and looks up its toolbar, name and phone inputs, two
 * document buttons and submit button once, at construction. The LinearLayout root is a public
 * field and is also what getRoot returns, so both give the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of RegisterBusCompanyActivity (layout activity_register_bus_company). */
public final class RegisterBusCompanyBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextInputEditText nameInput;
    public final TextInputEditText phoneInput;
    /**
     * The two document buttons share a type and differ only by id, so an id swapped in the layout
     * swaps them without any error.
     */
    public final MaterialButton firstDocumentButton;
    public final MaterialButton secondDocumentButton;
    public final MaterialButton submitButton;

    private RegisterBusCompanyBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.nameInput = root.findViewById(R.id.nameInput);
        this.phoneInput = root.findViewById(R.id.phoneInput);
        this.firstDocumentButton = root.findViewById(R.id.firstDocumentButton);
        this.secondDocumentButton = root.findViewById(R.id.secondDocumentButton);
        this.submitButton = root.findViewById(R.id.submitButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RegisterBusCompanyBinding inflate(LayoutInflater inflater) {
        return new RegisterBusCompanyBinding(inflater.inflate(R.layout.activity_register_bus_company, null, false));
    }
}
