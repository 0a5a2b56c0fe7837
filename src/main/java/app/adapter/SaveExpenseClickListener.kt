/*
 * Checks the amount and category entered in the add-expense bottom sheet. When both are valid and
 * a user is signed in, it sends the expense to the API with today's date. The category arrives
 * through a shared Ref.ObjectRef, so the click uses whatever the sheet last stored there. The
 * request runs asynchronously through enqueue, and ExpenseTrackerCallback, built with the same
 * activity, receives its result. The progress bar is made visible just before the call.
 */
package app.adapter

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.elravan.app.ApiProvider
import com.elravan.app.Category
import com.elravan.app.ExpenseTrackerActivity
import com.elravan.app.ExpenseTrackerCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

// Saves an expense entry from the add-expense dialog
class SaveExpenseClickListener(
    val amountInput: EditText,
    val selectedCategory: Ref.ObjectRef<Category?>,
    val dialog: BottomSheetDialog,
    val activity: ExpenseTrackerActivity,
    val mode: Int
) : View.OnClickListener {

    /**
     * Reads the amount text and the boxed category only at click time, so any edits made after the
     * sheet opened are counted. For example, "12.5" with a category picked becomes 12.5 and is
     * sent.
     */
    override fun onClick(v: View?) {
        // Only an else branch exists, so every mode value takes the same path.
        when (mode) {
            else -> {
                // Blank or non-numeric input becomes 0.0, which ends at the error toast like any
                // non-positive amount.
                val amount = amountInput.text.toString().toDoubleOrNull() ?: 0.0
                val category = selectedCategory.element
                // The dialog closes only for a valid amount and category. If no user is signed in,
                // it closes without sending anything or showing a message.
                if (amount > 0.0 && category != null) {
                    dialog.dismiss()
                    val user = activity.auth.value.currentUser
                    if (user != null) {
                        // Both the user and its uid must be non-null before the progress bar is
                        // shown and the request is sent.
                        val uid = user.uid
                        if (uid != null) {
                            activity.binding.progressBar.visibility = View.VISIBLE
                            // Locale.US keeps the yyyy-MM-dd date in ASCII digits whatever the
                            // device locale, using the device's current local day.
                            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(Date())
                            ApiProvider.getApi().addExpense(uid, category.name, amount, date, "")
                                .enqueue(ExpenseTrackerCallback(activity, 2))
                        }
                    }
                } else {
                    Toast.makeText(activity, "Weka kiasi sahihi", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
