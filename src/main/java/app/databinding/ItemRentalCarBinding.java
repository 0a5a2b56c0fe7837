/*
 * Holds the views of one rental car row. There is no inflate method, so the creating code looks up
 * the card, the two owner-contact buttons, the car image and four text views, and passes them in.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** A rental-car row of the rental list (layout item_rental_car). */
public final class ItemRentalCarBinding {
    public final MaterialCardView root;
    public final MaterialButton callOwnerButton;
    public final MaterialButton whatsAppOwnerButton;
    public final ImageView carImage;
    public final TextView brandModelText;
    public final TextView descriptionText;
    public final TextView priceText;
    public final TextView regionText;

    /**
     * The eight arguments are stored in parameter order with no checks. Because the four text
     * views share a type, swapping two of them compiles but shows text in the wrong place.
     */
    public ItemRentalCarBinding(MaterialCardView root, MaterialButton callOwnerButton,
            MaterialButton whatsAppOwnerButton, ImageView carImage, TextView brandModelText,
            TextView descriptionText, TextView priceText, TextView regionText) {
        this.root = root;
        this.callOwnerButton = callOwnerButton;
        this.whatsAppOwnerButton = whatsAppOwnerButton;
        this.carImage = carImage;
        this.brandModelText = brandModelText;
        this.descriptionText = descriptionText;
        this.priceText = priceText;
        this.regionText = regionText;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
