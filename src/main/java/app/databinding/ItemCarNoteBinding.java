/*
 * Binds one car-note row: inflate builds item_car_note under the given parent, and the constructor
 * keeps the card root plus its title and description text views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.card.MaterialCardView;

/** A car-note row (layout item_car_note). */
public final class ItemCarNoteBinding {
    public final MaterialCardView root;
    public final TextView txtNoteTitle;
    public final TextView txtNoteDescription;

    private ItemCarNoteBinding(View root) {
        this.root = (MaterialCardView) root;
        this.txtNoteTitle = root.findViewById(R.id.txtNoteTitle);
        this.txtNoteDescription = root.findViewById(R.id.txtNoteDescription);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Pass attachToParent false when the row will be added later, so the returned view is the new
     * card rather than the parent.
     */
    public static ItemCarNoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemCarNoteBinding(inflater.inflate(R.layout.item_car_note, parent, attachToParent));
    }
}
