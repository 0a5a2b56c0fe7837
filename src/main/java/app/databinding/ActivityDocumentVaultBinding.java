/*
 * Holds the document vault screen's views: name and type inputs, a pick button with an image
 * preview, an action button and the RecyclerView list. inflate builds activity_document_vault,
 * looks up each child by id and gives them to the constructor. The constructor only stores them in
 * final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of DocumentVaultActivity (layout activity_document_vault). */
public final class ActivityDocumentVaultBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextInputEditText nameInput;
    public final TextInputEditText typeInput;
    public final MaterialButton pickButton;
    public final ImageView previewImage;
    public final MaterialButton actionButton;
    public final RecyclerView recyclerView;

    /**
     * Public, so a binding can also be made from existing views. Nothing here checks that they
     * belong to one tree or are non-null.
     */
    public ActivityDocumentVaultBinding(LinearLayout root, Toolbar toolbar, TextInputEditText nameInput, TextInputEditText typeInput, MaterialButton pickButton, ImageView previewImage, MaterialButton actionButton, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.nameInput = nameInput;
        this.typeInput = typeInput;
        this.pickButton = pickButton;
        this.previewImage = previewImage;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityDocumentVaultBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent and attachToRoot false returns the bare tree. A root element
        // that is not a LinearLayout throws ClassCastException at this cast.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_document_vault, null, false);
        return new ActivityDocumentVaultBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.nameInput),
                root.findViewById(R.id.typeInput),
                root.findViewById(R.id.pickButton),
                root.findViewById(R.id.previewImage),
                root.findViewById(R.id.actionButton),
                root.findViewById(R.id.recyclerView));
    }
}
