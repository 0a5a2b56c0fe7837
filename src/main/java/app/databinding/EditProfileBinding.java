/*
 * Inflates activity_edit_profile and binds all its views in one constructor pass. They include a
 * profile image, name and phone inputs, a business section view, two spinners, several text
 * inputs, two TextInputLayout wrappers, a save button and a loading overlay over a FrameLayout
 * root. Only inflate creates an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The views of EditProfileActivity (layout activity_edit_profile). */
public final class EditProfileBinding {
    private final FrameLayout rootView;
    public final ShapeableImageView editProfileImage;
    /**
     * nameLayout is the TextInputLayout wrapper and nameInput is the edit field. Error text and
     * hints go on the wrapper, and the input text goes on the field.
     */
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameInput;
    public final TextInputEditText phoneInput;
    public final LinearLayout businessSection;
    public final Spinner categorySpinner;
    public final Spinner regionSpinner;
    public final TextInputEditText whatsappInput;
    public final TextInputEditText bioInput;
    public final TextInputEditText priceInput;
    public final TextInputEditText locationInput;
    public final TextInputEditText hoursInput;
    /**
     * These two are bound only as TextInputLayout wrappers, with no separate edit field here.
     * Calling getEditText on a wrapper reaches its text.
     */
    public final TextInputLayout insuranceTypesLayout;
    public final TextInputLayout spareTypesLayout;
    public final MaterialButton saveButton;
    public final FrameLayout loadingOverlay;

    private EditProfileBinding(View root) {
        // The root is a FrameLayout, which draws its children in order on top of one another. The
        // cast fails if the layout root changes type.
        this.rootView = (FrameLayout) root;
        this.editProfileImage = root.findViewById(R.id.editProfileImage);
        this.nameLayout = root.findViewById(R.id.nameLayout);
        this.nameInput = root.findViewById(R.id.nameInput);
        this.phoneInput = root.findViewById(R.id.phoneInput);
        this.businessSection = root.findViewById(R.id.businessSection);
        this.categorySpinner = root.findViewById(R.id.categorySpinner);
        this.regionSpinner = root.findViewById(R.id.regionSpinner);
        this.whatsappInput = root.findViewById(R.id.whatsappInput);
        this.bioInput = root.findViewById(R.id.bioInput);
        this.priceInput = root.findViewById(R.id.priceInput);
        this.locationInput = root.findViewById(R.id.locationInput);
        this.hoursInput = root.findViewById(R.id.hoursInput);
        this.insuranceTypesLayout = root.findViewById(R.id.insuranceTypesLayout);
        this.spareTypesLayout = root.findViewById(R.id.spareTypesLayout);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.loadingOverlay = root.findViewById(R.id.loadingOverlay);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static EditProfileBinding inflate(LayoutInflater inflater) {
        return new EditProfileBinding(inflater.inflate(R.layout.activity_edit_profile, null, false));
    }
}
