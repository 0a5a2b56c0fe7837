/*
 * Holds the views of one expense row. There is no inflate method, so the code that creates the row
 * finds the card, the delete button and four text views and passes them to the constructor.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** An expense row of the expense tracker (layout item_expense_record). */
public final class ItemExpenseRecordBinding {
    public final MaterialCardView root;
    public final ImageButton btnDeleteExpense;
    public final TextView txtExpenseAmount;
    public final TextView txtExpenseCategory;
    public final TextView txtExpenseDate;
    public final TextView txtExpenseIcon;

    /**
     * Arguments are stored as given, with no null or type checks. Note that the icon is a
     * TextView, not an ImageView.
     */
    public ItemExpenseRecordBinding(MaterialCardView root, ImageButton btnDeleteExpense, TextView txtExpenseAmount,
            TextView txtExpenseCategory, TextView txtExpenseDate, TextView txtExpenseIcon) {
        this.root = root;
        this.btnDeleteExpense = btnDeleteExpense;
        this.txtExpenseAmount = txtExpenseAmount;
        this.txtExpenseCategory = txtExpenseCategory;
        this.txtExpenseDate = txtExpenseDate;
        this.txtExpenseIcon = txtExpenseIcon;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
