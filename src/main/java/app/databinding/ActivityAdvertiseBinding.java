/*
 * Holds the views of the advertise screen so the activity can read them as fields instead of
 * looking each one up. inflate builds the view tree once, casts its root to LinearLayout and finds
 * each child by id. It then hands them all to the constructor, which stores them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of AdvertiseActivity (layout activity_advertise): the ad image, its text and category,
 * the send button and its progress.
 */
public final class ActivityAdvertiseBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ImageView sixthView;
    public final TextInputEditText titleInput;
    public final Spinner spinner;
    public final MaterialButton uploadButton;
    public final ProgressBar progressBar;

    /**
     * Public, so a binding can also be built from views that already exist. Each argument is
     * stored as given.
     */
    public ActivityAdvertiseBinding(LinearLayout root, Toolbar toolbar, ImageView sixthView,
            TextInputEditText titleInput, Spinner spinner, MaterialButton uploadButton,
            ProgressBar progressBar) {
        this.root = root;
        this.toolbar = toolbar;
        this.sixthView = sixthView;
        this.titleInput = titleInput;
        this.spinner = spinner;
        this.uploadButton = uploadButton;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAdvertiseBinding inflate(LayoutInflater inflater) {
        // The null parent with attachToRoot false returns the tree unattached, so the activity
        // must still show getRoot(). A root element that is not a LinearLayout fails this cast
        // with ClassCastException.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_advertise, null, false);
        return new ActivityAdvertiseBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.sixthView),
                root.findViewById(R.id.titleInput),
                root.findViewById(R.id.spinner),
                root.findViewById(R.id.uploadButton),
                root.findViewById(R.id.progressBar));
    }
}
