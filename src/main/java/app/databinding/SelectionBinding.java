/*
 * Inflates the selection screen and looks up its six cards (customer, mechanic, shop, insurance,
 * rental, bus portal) once, keeping the ScrollView root private behind getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** The views of SelectionActivity (layout activity_selection). */
public final class SelectionBinding {
    private final ScrollView rootView;
    public final MaterialCardView cardCustomer;
    /**
     * MainBinding looks up the same ids for cardMechanic, cardShop, cardInsurance and cardRental,
     * but each binding searches only its own inflated tree.
     */
    public final MaterialCardView cardMechanic;
    public final MaterialCardView cardShop;
    public final MaterialCardView cardInsurance;
    public final MaterialCardView cardRental;
    public final MaterialCardView cardBusPortal;

    private SelectionBinding(View root) {
        this.rootView = (ScrollView) root;
        // A missing id leaves its card null, and the first call on that card then throws
        // NullPointerException.
        this.cardCustomer = root.findViewById(R.id.cardCustomer);
        this.cardMechanic = root.findViewById(R.id.cardMechanic);
        this.cardShop = root.findViewById(R.id.cardShop);
        this.cardInsurance = root.findViewById(R.id.cardInsurance);
        this.cardRental = root.findViewById(R.id.cardRental);
        this.cardBusPortal = root.findViewById(R.id.cardBusPortal);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SelectionBinding inflate(LayoutInflater inflater) {
        return new SelectionBinding(inflater.inflate(R.layout.activity_selection, null, false));
    }
}
