package app.adapter

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.elravan.app.ApiProvider
import com.elravan.app.Category
import com.elravan.app.ExpenseTrackerActivity
import com.elravan.app.ExpenseTrackerCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

// Saves an expense entry from the add-expense dialog
class ActionClickListener2(
    val state: Any?,
    val activity: Any?,
    val dialog: Any?,
    val owner: Any?,
    val mode: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            else -> {
                // Blank or non-numeric input becomes 0.0, which ends at the error toast like any
                // non-positive amount.
                val title = (state as EditText).text.toString().toDoubleOrNull() ?: 0.0
                val type = (activity as Ref.ObjectRef<*>).element as Category?
                val uid = owner as ExpenseTrackerActivity
                // The dialog closes only for a valid amount and category. If no user is signed in,
                // it closes without sending anything or showing a message.
                if (title > 0.0 && type != null) {
                    (dialog as BottomSheetDialog).dismiss()
                    val token = (uid.auth.value as FirebaseAuth).currentUser
                    if (token != null) {
                        val resolveToken = token.uid
                        if (resolveToken != null) {
                            (uid.binding.progressBar as ProgressBar).visibility = 0
                            // Locale.US keeps the yyyy-MM-dd date in ASCII digits whatever the
                            // device locale, using the device's current local day.
                            val expenseEntry = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(Date())
                            ApiProvider.getApi().addExpense(resolveToken, type.name, title, expenseEntry, "")
                                .enqueue(ExpenseTrackerCallback(uid, 2))
                        }
                    }
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(uid, "Weka kiasi sahihi", 0).show()
                }
            }
        }
    }
}
