package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

/**
 * A dialog's send button over two of its inputs. Kind 1 is the bus parcel form of
 * BusSellerActionHandler: it takes the parcel's description and fee.
 */
class DialogAction(val first: EditText, val second: EditText, val activity: BusSellerDashboardActivity, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> {
                val description = first.text.toString().trim()
                val fee = second.text.toString().trim()
                Toast.makeText(activity, "Mzigo umesajiliwa: $description - TSh $fee", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
