package app.databinding;

import util.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

// Shared by several layouts; each constructor fills the fields for one of them.
public final class AddProductDialogBinding {
    /**
     * Fields are typed as View because constructors put different widget types into the same slot.
     * Callers must cast to the type used by the constructor that built the instance, and a wrong
     * cast fails only at run time. All five constructors must assign all eight final fields.
     */
    public final View startView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View mainView;
    public final View firstActionView;
    public final View secondActionView;
    public final View statusView;
    public final View endView;

    /**
     * For dialog_add_product the field names don't describe the content: titleText holds the save
     * button, subtitleText through statusView hold the brand, model, name, price and year inputs,
     * and endView holds the preview image.
     */
    public AddProductDialogBinding(LinearLayout startView, MaterialButton titleText, TextInputEditText subtitleText,
            TextInputEditText mainView, TextInputEditText firstActionView, TextInputEditText secondActionView,
            TextInputEditText statusView, ImageView endView) {
        this.startView = startView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.mainView = mainView;
        this.firstActionView = firstActionView;
        this.secondActionView = secondActionView;
        this.statusView = statusView;
        this.endView = endView;
    }

    public static AddProductDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is returned unattached and the root
        // element's layout_ attributes are not applied.
        View rootView = inflater.inflate(R.layout.dialog_add_product, null, false);
        int id;
        // Each step stores its ID in id before searching, so after a break, id names the missing
        // view. Only the success path returns from inside this block.
        missingId: {
            id = R.id.btnSaveProduct;
            // A view found under this ID but of another type fails this cast with
            // ClassCastException, not with the missing-view error below.
            MaterialButton saveButton = (MaterialButton) ViewUtils.findChild(rootView, R.id.btnSaveProduct);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.etProductBrand;
            TextInputEditText brandInput = (TextInputEditText) ViewUtils.findChild(rootView, R.id.etProductBrand);
            if (brandInput == null) {
                break missingId;
            }

            id = R.id.etProductModel;
            TextInputEditText modelInput = (TextInputEditText) ViewUtils.findChild(rootView, R.id.etProductModel);
            if (modelInput == null) {
                break missingId;
            }

            id = R.id.etProductName;
            TextInputEditText nameInput = (TextInputEditText) ViewUtils.findChild(rootView, R.id.etProductName);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.etProductPrice;
            TextInputEditText priceInput = (TextInputEditText) ViewUtils.findChild(rootView, R.id.etProductPrice);
            if (priceInput == null) {
                break missingId;
            }

            id = R.id.etProductYear;
            TextInputEditText yearInput = (TextInputEditText) ViewUtils.findChild(rootView, R.id.etProductYear);
            if (yearInput == null) {
                break missingId;
            }

            id = R.id.imgProductPreview;
            ImageView previewImage = (ImageView) ViewUtils.findChild(rootView, R.id.imgProductPreview);
            if (previewImage == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other root type throws ClassCastException here.
            return new AddProductDialogBinding((LinearLayout) rootView, saveButton, brandInput, modelInput,
                    nameInput, priceInput, yearInput, previewImage);
        }
        // This produces a message such as "Missing required view with ID:
        // <package>:id/etProductYear". Lookups run in a fixed order, so only the first missing
        // view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The root is not stored. Assignments run in a different order from the parameters, which is
     * harmless because each final field gets exactly one.
     */
    public AddProductDialogBinding(CoordinatorLayout layout, EditText startView, EditText titleText,
            EditText subtitleText, EditText firstActionView, RecyclerView mainView, ProgressBar statusView,
            MaterialToolbar endView, SwipeRefreshLayout secondActionView) {
        this.startView = startView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstActionView = firstActionView;
        this.mainView = mainView;
        this.statusView = statusView;
        this.endView = endView;
        this.secondActionView = secondActionView;
    }

    public AddProductDialogBinding(CoordinatorLayout layout, TextView startView, TextView titleText,
            TextView subtitleText, RecyclerView mainView, RecyclerView firstActionView,
            RecyclerView secondActionView, ProgressBar statusView, MaterialToolbar endView) {
        this.startView = startView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.mainView = mainView;
        this.firstActionView = firstActionView;
        this.secondActionView = secondActionView;
        this.statusView = statusView;
        this.endView = endView;
    }

    /**
     * The card root goes into mainView, so here the root stays reachable. Note that startView is
     * the fourth argument, not the first.
     */
    public AddProductDialogBinding(MaterialCardView mainView, ImageView firstActionView, ImageView secondActionView,
            TextView startView, TextView titleText, TextView subtitleText, TextView statusView, TextView endView) {
        this.mainView = mainView;
        this.firstActionView = firstActionView;
        this.secondActionView = secondActionView;
        this.startView = startView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusView = statusView;
        this.endView = endView;
    }

    public AddProductDialogBinding(MaterialCardView mainView, MaterialButton firstActionView,
            MaterialButton secondActionView, ImageView statusView, TextView startView, TextView titleText,
            TextView subtitleText, TextView endView) {
        this.mainView = mainView;
        this.firstActionView = firstActionView;
        this.secondActionView = secondActionView;
        this.statusView = statusView;
        this.startView = startView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.endView = endView;
    }
}
