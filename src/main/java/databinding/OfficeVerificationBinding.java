/*
 * Inflates the office verification layout and keeps its toolbar, preview image, status text, two
 * buttons and progress bar. Unlike the other bindings, the private constructor does the lookups
 * itself, so inflate is the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

public final class OfficeVerificationBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ImageView previewImage;
    public final TextView statusText;
    public final MaterialButton selectDocumentButton;
    public final ProgressBar progressBar;
    public final MaterialButton submitButton;

    /**
     * Each lookup searches only this root, and an id missing from the layout leaves its field
     * null.
     */
    private OfficeVerificationBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        previewImage = root.findViewById(R.id.previewImage);
        statusText = root.findViewById(R.id.statusText);
        selectDocumentButton = root.findViewById(R.id.selectDocumentButton);
        progressBar = root.findViewById(R.id.progressBar);
        submitButton = root.findViewById(R.id.submitButton);
    }

    public static OfficeVerificationBinding inflate(LayoutInflater inflater) {
        // The root is not attached to a parent, so the caller must add it, for example as the
        // activity's content.
        return new OfficeVerificationBinding((LinearLayout) inflater.inflate(R.layout.office_verification, null, false));
    }
}
