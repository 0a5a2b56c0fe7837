/*
 * Inflates activity_bus_company_profile and looks up the toolbar, logo image, name input, progress
 * bar and save button once. The profile screen can then read and update them through final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of BusCompanyProfileActivity (layout activity_bus_company_profile). */
public final class BusCompanyProfileBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final ImageView logoImage;
    public final TextInputEditText nameInput;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;

    private BusCompanyProfileBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.logoImage = root.findViewById(R.id.logoImage);
        // The declared type makes findViewById cast to TextInputEditText, so a plain EditText
        // under this id throws ClassCastException.
        this.nameInput = root.findViewById(R.id.nameInput);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.saveButton = root.findViewById(R.id.saveButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusCompanyProfileBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the result stays detached until it is added to one.
        return new BusCompanyProfileBinding(inflater.inflate(R.layout.activity_bus_company_profile, null, false));
    }
}
