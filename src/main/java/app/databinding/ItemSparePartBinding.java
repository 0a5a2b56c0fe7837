/*
 * Binds one spare part row. inflate builds item_spare_part under the given parent, and the private
 * constructor resolves the part image, the name, brand and price texts and the order button once,
 * so binding code reuses them without further lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** A spare part row of SparePartsActivity (layout item_spare_part). */
public final class ItemSparePartBinding {
    public final MaterialCardView root;
    public final ImageView imgSparePart;
    public final TextView txtSpareName;
    public final TextView txtSpareBrand;
    public final TextView txtSparePrice;
    public final MaterialButton btnOrderDubai;

    private ItemSparePartBinding(View root) {
        this.root = (MaterialCardView) root;
        this.imgSparePart = root.findViewById(R.id.imgSparePart);
        this.txtSpareName = root.findViewById(R.id.txtSpareName);
        this.txtSpareBrand = root.findViewById(R.id.txtSpareBrand);
        this.txtSparePrice = root.findViewById(R.id.txtSparePrice);
        this.btnOrderDubai = root.findViewById(R.id.btnOrderDubai);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Pass attachToParent false when the card is added later. With true, the inflater returns the
     * parent, which is then cast to MaterialCardView.
     */
    public static ItemSparePartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemSparePartBinding(inflater.inflate(R.layout.item_spare_part, parent, attachToParent));
    }
}
