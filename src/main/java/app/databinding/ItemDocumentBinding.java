/*
 * Binds one document row. Here inflate performs the id lookups itself and hands the found views to
 * a public constructor, which only stores them. Callers may also build a binding directly from
 * views they already hold.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A document row of DocumentVaultActivity (layout item_document). */
public final class ItemDocumentBinding {
    public final MaterialCardView root;
    public final TextView primaryField;
    public final TextView secondaryField;
    public final ImageView tertiaryField;

    public ItemDocumentBinding(MaterialCardView root, TextView primaryField, TextView secondaryField, ImageView tertiaryField) {
        this.root = root;
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
        this.tertiaryField = tertiaryField;
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static ItemDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast runs before any lookup, so a layout whose root is not a MaterialCardView fails
        // here. With attachToParent true, the inflater returns the parent, and the cast applies to
        // it.
        MaterialCardView root = (MaterialCardView) inflater.inflate(R.layout.item_document, parent, attachToParent);
        return new ItemDocumentBinding(root,
                root.findViewById(R.id.primaryField),
                root.findViewById(R.id.secondaryField),
                root.findViewById(R.id.tertiaryField));
    }
}
