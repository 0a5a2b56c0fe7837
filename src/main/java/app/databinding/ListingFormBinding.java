/*
 * Holds references to a listing form's views, all handed in by the caller; there is no inflate()
 * or lookup here, so whatever builds it decides which views are bound.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is public and final and set once in the constructor; the views themselves stay
 * mutable.
 */
public final class ListingFormBinding {
    public final MaterialButton submitButton;
    public final TextView titleText;
    /**
     * categorySpinner and conditionSpinner are bound without adapters or listeners; this class
     * sets none.
     */
    public final Spinner categorySpinner;
    public final TextInputEditText nameInput;
    public final TextInputEditText priceInput;
    public final TextInputEditText descriptionInput;
    public final TextInputEditText locationInput;
    public final ImageView photoImage;
    public final Spinner conditionSpinner;
    public final MaterialButton pickPhotoButton;
    public final ProgressBar progressBar;
    public final TextView errorText;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;

    /**
     * Copies each view argument to its field with no null or type checks, so a null argument
     * yields a null field that fails only when it is used.
     */
    public ListingFormBinding(FrameLayout layout, MaterialButton submitButton, TextView titleText,
            Spinner categorySpinner, TextInputEditText nameInput, TextInputEditText priceInput,
            TextInputEditText descriptionInput, TextInputEditText locationInput, ImageView photoImage,
            Spinner conditionSpinner, MaterialButton pickPhotoButton, ProgressBar progressBar, TextView errorText,
            TextInputEditText phoneInput, TextInputLayout phoneLayout) {
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.categorySpinner = categorySpinner;
        this.nameInput = nameInput;
        this.priceInput = priceInput;
        this.descriptionInput = descriptionInput;
        this.locationInput = locationInput;
        this.photoImage = photoImage;
        this.conditionSpinner = conditionSpinner;
        this.pickPhotoButton = pickPhotoButton;
        this.progressBar = progressBar;
        this.errorText = errorText;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
    }
}
