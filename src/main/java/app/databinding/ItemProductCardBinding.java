/*
 * Binds one product card. inflate builds item_product_card under the given parent, and the private
 * constructor resolves the badge text, the slogan text and the product image once, so callers fill
 * them without further lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A product card of the mechanic profile's product list (layout item_product_card). */
public final class ItemProductCardBinding {
    public final MaterialCardView root;
    public final TextView badgeText;
    public final TextView sloganText;
    public final ImageView productImage;

    private ItemProductCardBinding(View root) {
        this.root = (MaterialCardView) root;
        this.badgeText = root.findViewById(R.id.badgeText);
        this.sloganText = root.findViewById(R.id.sloganText);
        this.productImage = root.findViewById(R.id.productImage);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Pass attachToParent false when the card is added afterwards. With true, LayoutInflater
     * returns the parent, and the constructor casts that parent instead of the new card.
     */
    public static ItemProductCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemProductCardBinding(inflater.inflate(R.layout.item_product_card, parent, attachToParent));
    }
}
