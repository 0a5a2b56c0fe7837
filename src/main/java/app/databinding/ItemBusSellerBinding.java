/*
 * Binds one bus row with its name, plate and three action buttons. inflate creates item_bus_seller
 * under the given parent, and the private constructor resolves every child by id once. Binding
 * code can then reuse the fields on each bind without further lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** A bus row of BusSellerDashboardActivity (layout item_bus_seller). */
public final class ItemBusSellerBinding {
    public final MaterialCardView root;
    public final TextView txtBusName;
    public final TextView txtBusPlate;
    public final MaterialButton btnManageSeats;
    public final MaterialButton btnResetSeats;
    public final MaterialButton btnSendLuggage;

    /**
     * The root must be a MaterialCardView. Any id absent from the layout leaves its button or text
     * field null, and calls on that field then throw NullPointerException.
     */
    private ItemBusSellerBinding(View root) {
        this.root = (MaterialCardView) root;
        this.txtBusName = root.findViewById(R.id.txtBusName);
        this.txtBusPlate = root.findViewById(R.id.txtBusPlate);
        this.btnManageSeats = root.findViewById(R.id.btnManageSeats);
        this.btnResetSeats = root.findViewById(R.id.btnResetSeats);
        this.btnSendLuggage = root.findViewById(R.id.btnSendLuggage);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static ItemBusSellerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemBusSellerBinding(inflater.inflate(R.layout.item_bus_seller, parent, attachToParent));
    }
}
