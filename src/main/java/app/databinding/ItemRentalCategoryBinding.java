/*
 * Binds one rental category row. inflate builds item_rental_category under the given parent, and
 * the private constructor keeps the card root, the category icon and the title text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A category row of RentalCategoriesActivity (layout item_rental_category). */
public final class ItemRentalCategoryBinding {
    public final MaterialCardView root;
    public final ImageView imgCatIcon;
    public final TextView txtCatTitle;

    /**
     * A root that is not a MaterialCardView throws ClassCastException here. A missing id leaves
     * its field null.
     */
    private ItemRentalCategoryBinding(View root) {
        this.root = (MaterialCardView) root;
        this.imgCatIcon = root.findViewById(R.id.imgCatIcon);
        this.txtCatTitle = root.findViewById(R.id.txtCatTitle);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static ItemRentalCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemRentalCategoryBinding(inflater.inflate(R.layout.item_rental_category, parent, attachToParent));
    }
}
