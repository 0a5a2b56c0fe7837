/*
 * Inflates activity_bus_portal_selection and holds its toolbar and two cards, manager and seller,
 * as final fields filled in one constructor pass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/** The views of BusPortalSelectionActivity (layout activity_bus_portal_selection). */
public final class BusPortalSelectionBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    /**
     * The binding only stores the cards and attaches no listeners to them.
     */
    public final MaterialCardView managerCard;
    public final MaterialCardView sellerCard;

    private BusPortalSelectionBinding(View root) {
        // Fails with ClassCastException if the layout root is not a LinearLayout.
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.managerCard = root.findViewById(R.id.managerCard);
        this.sellerCard = root.findViewById(R.id.sellerCard);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusPortalSelectionBinding inflate(LayoutInflater inflater) {
        return new BusPortalSelectionBinding(inflater.inflate(R.layout.activity_bus_portal_selection, null, false));
    }
}
