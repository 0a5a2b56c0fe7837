/*
 * Binds one colour-code card. Either inflate overload builds item_color_code, and the private
 * constructor resolves the swatch view and the name, code and location text views once. The root
 * field is private and exposed only through getRoot().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.card.MaterialCardView;

/** Binding of item_color_code.xml: its root and the views the code looks up. */
public final class ItemColorCodeBinding {
    private final MaterialCardView rootView;
    public final View viewColorSwatch;
    public final TextView txtColorName;
    public final TextView txtColorCode;
    public final TextView txtColorLocation;

    private ItemColorCodeBinding(View root) {
        this.rootView = (MaterialCardView) root;
        this.viewColorSwatch = root.findViewById(R.id.viewColorSwatch);
        this.txtColorName = root.findViewById(R.id.txtColorName);
        this.txtColorCode = root.findViewById(R.id.txtColorCode);
        this.txtColorLocation = root.findViewById(R.id.txtColorLocation);
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the card's layout_ attributes are ignored. The three-argument
     * overload keeps them by inflating against the parent.
     */
    public static ItemColorCodeBinding inflate(LayoutInflater inflater) {
        return new ItemColorCodeBinding(inflater.inflate(R.layout.item_color_code, null, false));
    }

    public static ItemColorCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemColorCodeBinding(inflater.inflate(R.layout.item_color_code, parent, attachToParent));
    }
}
