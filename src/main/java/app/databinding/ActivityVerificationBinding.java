/*
 * Binds the verification screen's views. inflate builds the layout tree, finds the toolbar,
 * preview image, input, button and progress bar by id, and hands them to the public constructor.
 * That constructor can also be called directly with views built elsewhere, and it stores them
 * without checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The views of VerificationActivity (layout activity_verification): the ID photo, the NIDA number
 * and the send button.
 */
public final class ActivityVerificationBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ImageView previewImage;
    public final TextInputEditText nidaInput;
    public final MaterialButton submitButton;
    public final ProgressBar progressBar;

    public ActivityVerificationBinding(LinearLayout root, Toolbar toolbar, ImageView previewImage,
            TextInputEditText nidaInput, MaterialButton submitButton, ProgressBar progressBar) {
        this.root = root;
        this.toolbar = toolbar;
        this.previewImage = previewImage;
        this.nidaInput = nidaInput;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityVerificationBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's top element to be a LinearLayout. The findViewById calls
        // below then search that root and its descendants, and each one returns null for an id the
        // layout lacks.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_verification, null, false);
        return new ActivityVerificationBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.previewImage),
                root.findViewById(R.id.nidaInput),
                root.findViewById(R.id.submitButton),
                root.findViewById(R.id.progressBar));
    }
}
