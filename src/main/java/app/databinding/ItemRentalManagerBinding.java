/*
 * Binds one row of a rental manager's car list. inflate builds item_rental_manager under the given
 * parent, and the private constructor resolves the photo, the title, category and price texts and
 * the delete button once. Callers then fill and wire those fields directly, reusing them whenever
 * the row is bound again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A car row of the rental manager's own cars (layout item_rental_manager). */
public final class ItemRentalManagerBinding {
    public final MaterialCardView root;
    public final ImageView imgManagerCarPhoto;
    public final TextView txtManagerCarTitle;
    public final TextView txtManagerCarCat;
    public final TextView txtManagerCarPrice;
    public final ImageButton btnDeleteRentalCar;

    private ItemRentalManagerBinding(View root) {
        this.root = (MaterialCardView) root;
        this.imgManagerCarPhoto = root.findViewById(R.id.imgManagerCarPhoto);
        this.txtManagerCarTitle = root.findViewById(R.id.txtManagerCarTitle);
        this.txtManagerCarCat = root.findViewById(R.id.txtManagerCarCat);
        this.txtManagerCarPrice = root.findViewById(R.id.txtManagerCarPrice);
        this.btnDeleteRentalCar = root.findViewById(R.id.btnDeleteRentalCar);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Pass attachToParent false so the returned view is the new card. With true, LayoutInflater
     * returns the parent, and that is what gets cast.
     */
    public static ItemRentalManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemRentalManagerBinding(inflater.inflate(R.layout.item_rental_manager, parent, attachToParent));
    }
}
