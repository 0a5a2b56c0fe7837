/*
 * Binds one wiring info card. Either inflate overload builds item_wiring_info, and the private
 * constructor resolves the title and description texts and the view button once. The root is kept
 * private and is reached only through getRoot().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding of item_wiring_info.xml: its root and the views the code looks up. */
public final class ItemWiringInfoBinding {
    private final MaterialCardView rootView;
    public final TextView txtWiringTitle;
    public final TextView txtWiringDesc;
    public final MaterialButton btnViewWiring;

    private ItemWiringInfoBinding(View root) {
        this.rootView = (MaterialCardView) root;
        this.txtWiringTitle = root.findViewById(R.id.txtWiringTitle);
        this.txtWiringDesc = root.findViewById(R.id.txtWiringDesc);
        this.btnViewWiring = root.findViewById(R.id.btnViewWiring);
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the card's layout_ attributes are ignored. Use the three-argument overload
     * with attachToParent false to keep them while adding the card yourself.
     */
    public static ItemWiringInfoBinding inflate(LayoutInflater inflater) {
        return new ItemWiringInfoBinding(inflater.inflate(R.layout.item_wiring_info, null, false));
    }

    public static ItemWiringInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemWiringInfoBinding(inflater.inflate(R.layout.item_wiring_info, parent, attachToParent));
    }
}
