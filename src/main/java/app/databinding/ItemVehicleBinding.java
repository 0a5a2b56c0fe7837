/*
 * Binds one vehicle row. inflate builds item_vehicle under the given parent, and the private
 * constructor resolves the thumbnail image and the name, plate number and description texts once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A vehicle row of the owner's garage list (layout item_vehicle). */
public final class ItemVehicleBinding {
    public final MaterialCardView root;
    public final ImageView imgVehicleThumb;
    public final TextView txtVehicleName;
    public final TextView txtPlateNumber;
    public final TextView txtVehicleDescription;

    /**
     * The root must be a MaterialCardView or the cast throws. Any id absent from the layout leaves
     * its field null rather than failing here.
     */
    private ItemVehicleBinding(View root) {
        this.root = (MaterialCardView) root;
        this.imgVehicleThumb = root.findViewById(R.id.imgVehicleThumb);
        this.txtVehicleName = root.findViewById(R.id.txtVehicleName);
        this.txtPlateNumber = root.findViewById(R.id.txtPlateNumber);
        this.txtVehicleDescription = root.findViewById(R.id.txtVehicleDescription);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static ItemVehicleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemVehicleBinding(inflater.inflate(R.layout.item_vehicle, parent, attachToParent));
    }
}
