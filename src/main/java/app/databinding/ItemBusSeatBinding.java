/*
 * Holds the views of one seat cell. It does no lookups itself; whoever constructs it passes in
 * views already found.
 */
package app.databinding;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/**
 * A seat cell of BusSeatActivity (layout item_bus_seat). MultiTypeAdapter2 looks the views up
 * itself; the root card is also the seat card.
 */
public final class ItemBusSeatBinding {
    public final MaterialCardView root;
    public final MaterialCardView seatCard;
    public final TextView txtSeatName;

    /**
     * root and seatCard may be the same card. The arguments are stored as given, with no checks.
     */
    public ItemBusSeatBinding(MaterialCardView root, MaterialCardView seatCard, TextView txtSeatName) {
        this.root = root;
        this.seatCard = seatCard;
        this.txtSeatName = txtSeatName;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
