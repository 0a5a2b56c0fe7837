/*
 * Binds one company row: inflate builds item_bus_company under the given parent, and the
 * constructor keeps the card root and its name text view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A company row of BusCompaniesActivity (layout item_bus_company). */
public final class ItemBusCompanyBinding {
    public final MaterialCardView root;
    public final TextView txtBusCompanyName;

    private ItemBusCompanyBinding(View root) {
        this.root = (MaterialCardView) root;
        this.txtBusCompanyName = root.findViewById(R.id.txtBusCompanyName);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * With attachToParent false the new card is returned. With true, LayoutInflater returns the
     * parent instead, and the cast to MaterialCardView applies to that parent.
     */
    public static ItemBusCompanyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemBusCompanyBinding(inflater.inflate(R.layout.item_bus_company, parent, attachToParent));
    }
}
