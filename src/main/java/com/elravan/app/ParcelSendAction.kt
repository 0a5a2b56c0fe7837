/*
 * Acts on the send button of a dialog built over five text inputs and a bus. For the parcel form
 * (kind 1), the trimmed inputs are only shown back in a toast naming the bus.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

/**
 * The send button of a dialog over its inputs. Kind 1 is the bus parcel form of BusSellerActionHandler:
 * it takes the parcel's description and fee, the sender's and receiver's phones, and the bus.
 */
class ParcelSendAction(
    val descriptionInput: EditText, val feeInput: EditText, val activity: BusSellerDashboardActivity, val kind: Int,
    val senderInput: EditText, val receiverInput: EditText, val bus: BusInfo
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any kind other than 1 does nothing here, though the dialog still closes on the tap.
        when (kind) {
            1 -> {
                val description = descriptionInput.text.toString().trim()
                val fee = feeInput.text.toString().trim()
                val from = senderInput.text.toString().trim()
                val to = receiverInput.text.toString().trim()
                // The values are not checked, so an empty field shows as an empty gap in the
                // message.
                Toast.makeText(activity, "Mzigo umesajiliwa (${bus.busName}): $description - TSh $fee, $from kwa $to", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
