/*
 * Binds the add-expense layout. inflate builds it detached and finds the amount input, category
 * list and save button, then passes them to a public constructor that can also take views built
 * elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The add-expense sheet of ExpenseTrackerActivity (layout dialog_add_expense). */
public final class DialogAddExpenseBinding {
    public final LinearLayout root;
    public final TextInputEditText amountInput;
    public final RecyclerView categoryRecycler;
    public final MaterialButton saveButton;

    public DialogAddExpenseBinding(LinearLayout root, TextInputEditText amountInput, RecyclerView categoryRecycler, MaterialButton saveButton) {
        this.root = root;
        this.amountInput = amountInput;
        this.categoryRecycler = categoryRecycler;
        this.saveButton = saveButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogAddExpenseBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_ sizes are ignored; the container it is later added
        // to gives it LayoutParams.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_add_expense, null, false);
        return new DialogAddExpenseBinding(root,
                root.findViewById(R.id.amountInput),
                root.findViewById(R.id.categoryRecycler),
                root.findViewById(R.id.saveButton));
    }
}
