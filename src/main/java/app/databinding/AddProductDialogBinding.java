/*
 * Inflates the add-product dialog's layout and binds its save button, five text inputs and preview
 * image to final fields. It fails fast when any of them is absent. inflate() looks the views up in
 * a fixed order inside a labeled block. A null result breaks out of the block with the failing id
 * still held, and that id becomes a resource name in the exception message. The constructor only
 * stores references, so code that builds the binding directly gets no checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The add-product dialog (layout dialog_add_product). */
public final class AddProductDialogBinding {
    public final LinearLayout root;
    public final MaterialButton saveButton;
    public final TextInputEditText brandInput;
    public final TextInputEditText modelInput;
    public final TextInputEditText nameInput;
    public final TextInputEditText priceInput;
    public final TextInputEditText yearInput;
    public final ImageView previewImage;

    /**
     * Stores each argument as given; no null or type checks run here, so those guarantees come
     * only from inflate().
     */
    public AddProductDialogBinding(LinearLayout root, MaterialButton saveButton, TextInputEditText brandInput,
            TextInputEditText modelInput, TextInputEditText nameInput, TextInputEditText priceInput,
            TextInputEditText yearInput, ImageView previewImage) {
        this.root = root;
        this.saveButton = saveButton;
        this.brandInput = brandInput;
        this.modelInput = modelInput;
        this.nameInput = nameInput;
        this.priceInput = priceInput;
        this.yearInput = yearInput;
        this.previewImage = previewImage;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static AddProductDialogBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own top view, detached, so
        // the caller must add it to a dialog or window itself. The return statement later casts
        // this view to LinearLayout, so a different top element fails with ClassCastException.
        View rootView = inflater.inflate(R.layout.dialog_add_product, null, false);
        // id is rewritten before every lookup so that, when a break leaves the block, it names the
        // view that was missing. Example: if etProductModel is absent, the button and brand input
        // were found, id holds R.id.etProductModel, and the message names that id.
        int id;
        missingId: {
            id = R.id.btnSaveProduct;
            MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnSaveProduct);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.etProductBrand;
            TextInputEditText brandInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etProductBrand);
            if (brandInput == null) {
                break missingId;
            }

            id = R.id.etProductModel;
            TextInputEditText modelInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etProductModel);
            if (modelInput == null) {
                break missingId;
            }

            id = R.id.etProductName;
            TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etProductName);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.etProductPrice;
            TextInputEditText priceInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etProductPrice);
            if (priceInput == null) {
                break missingId;
            }

            id = R.id.etProductYear;
            TextInputEditText yearInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etProductYear);
            if (yearInput == null) {
                break missingId;
            }

            id = R.id.imgProductPreview;
            ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgProductPreview);
            if (previewImage == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null; returning here skips the
            // throw that follows the block.
            return new AddProductDialogBinding((LinearLayout) rootView, saveButton, brandInput, modelInput,
                    nameInput, priceInput, yearInput, previewImage);
        }
        // The local variable missingId shares its name with the block label; Java keeps labels and
        // variables in separate namespaces, so this compiles and the label is unaffected.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
