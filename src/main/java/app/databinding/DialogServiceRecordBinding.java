/*
 * Binds the root and the four text inputs of a service record form: type, mileage, date and notes.
 * inflate looks them up, and the public constructor also accepts views supplied directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elravan.app.R;

/** The inputs of the logbook add/edit dialog (layout dialog_service_record). */
public final class DialogServiceRecordBinding {
    public final LinearLayout root;
    public final EditText serviceTypeInput;
    /**
     * All four inputs are plain EditText fields. This class does no parsing of mileage or date
     * text and returns the views as they are.
     */
    public final EditText mileageInput;
    public final EditText dateInput;
    public final EditText notesInput;

    public DialogServiceRecordBinding(LinearLayout root, EditText serviceTypeInput, EditText mileageInput, EditText dateInput, EditText notesInput) {
        this.root = root;
        this.serviceTypeInput = serviceTypeInput;
        this.mileageInput = mileageInput;
        this.dateInput = dateInput;
        this.notesInput = notesInput;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogServiceRecordBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_service_record, null, false);
        return new DialogServiceRecordBinding(root,
                root.findViewById(R.id.serviceTypeInput),
                root.findViewById(R.id.mileageInput),
                root.findViewById(R.id.dateInput),
                root.findViewById(R.id.notesInput));
    }
}
