package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

/**
 * A dialog's send button over its inputs. Kind 1 is the bus parcel form of BusSellerActionHandler:
 * it takes the parcel's description and fee, the sender's and receiver's phones, and the bus.
 */
class DialogAction(
    val first: EditText, val second: EditText, val activity: BusSellerDashboardActivity, val kind: Int,
    val sender: EditText, val receiver: EditText, val bus: BusInfo
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            1 -> {
                val description = first.text.toString().trim()
                val fee = second.text.toString().trim()
                val from = sender.text.toString().trim()
                val to = receiver.text.toString().trim()
                Toast.makeText(activity, "Mzigo umesajiliwa (${bus.busName}): $description - TSh $fee, $from kwa $to", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
