/*
 * Holds the views of one service record row. There is no inflate method, so the creating code
 * finds the card, the edit and delete controls and five text views, and passes them to the
 * constructor.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** A service-record row of the logbook (layout item_service_record). */
public final class ItemServiceRecordBinding {
    public final MaterialCardView root;
    public final ImageView btnDeleteRecord;
    public final ImageView btnEditRecord;
    public final TextView txtMileage;
    public final TextView txtNextService;
    public final TextView txtNotes;
    public final TextView txtServiceDate;
    public final TextView txtServiceType;

    /**
     * Both action controls are ImageViews, not buttons. The five TextView arguments share a type,
     * so their order must match the parameter list or texts land in the wrong views.
     */
    public ItemServiceRecordBinding(MaterialCardView root, ImageView btnDeleteRecord, ImageView btnEditRecord,
            TextView txtMileage, TextView txtNextService, TextView txtNotes, TextView txtServiceDate,
            TextView txtServiceType) {
        this.root = root;
        this.btnDeleteRecord = btnDeleteRecord;
        this.btnEditRecord = btnEditRecord;
        this.txtMileage = txtMileage;
        this.txtNextService = txtNextService;
        this.txtNotes = txtNotes;
        this.txtServiceDate = txtServiceDate;
        this.txtServiceType = txtServiceType;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
