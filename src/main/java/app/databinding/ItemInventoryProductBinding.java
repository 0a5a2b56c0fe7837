/*
 * Holds the views of one inventory product row. There is no inflate method, so the creating code
 * finds the card, the delete and edit controls, the image and the name and price texts, and passes
 * them in.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** A product row of the inventory (layout item_inventory_product). */
public final class ItemInventoryProductBinding {
    public final MaterialCardView root;
    public final ImageButton deleteButton;
    public final ImageView editPriceButton;
    public final ImageView productImage;
    public final TextView nameText;
    public final TextView priceText;

    /**
     * editPriceButton is an ImageView, while deleteButton is an ImageButton. Each argument is
     * stored as given.
     */
    public ItemInventoryProductBinding(MaterialCardView root, ImageButton deleteButton, ImageView editPriceButton,
            ImageView productImage, TextView nameText, TextView priceText) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.editPriceButton = editPriceButton;
        this.productImage = productImage;
        this.nameText = nameText;
        this.priceText = priceText;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
