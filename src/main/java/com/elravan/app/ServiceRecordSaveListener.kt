package com.elravan.app

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Toast

// Saves a new or edited service record from the dialog inputs
class ServiceRecordSaveListener(
    private val serviceTypeInput: EditText,
    private val gaugeInput: EditText,
    private val extraInput: EditText,
    private val notesInput: EditText,
    private val isEdit: Boolean,
    private val activity: LogbookActivity,
    private val serviceRecord: ServiceRecord?,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val type = serviceTypeInput.text.toString()
        val gaugeStr = gaugeInput.text.toString()
        val extra = extraInput.text.toString()
        val notes = notesInput.text.toString()

        // Only service type and a whole-number gauge are required; extra and notes may be empty.
        if (type.length <= 0 || gaugeStr.toIntOrNull() == null) {
            Toast.makeText(activity, "Jaza aina ya service na namba za gauge", Toast.LENGTH_SHORT).show()
            return
        }

        if (isEdit) {
            // Edit mode requires a record; a null here throws.
            val record = serviceRecord!!
            val gauge = Integer.parseInt(gaugeStr)
            val uid = activity.auth.value.currentUser?.uid
            if (uid != null) {
                // The spinner shows only when a user is signed in, otherwise
                // nothing is saved.
                activity.binding.loadingBar.visibility = View.VISIBLE
                ApiProvider.getApi().updateServiceRecord(record.id, uid, type, gauge, extra, notes)
                    .enqueue(LogbookCallback(activity, 3))
            }
        } else {
            val gauge = Integer.parseInt(gaugeStr)
            val uid = activity.auth.value.currentUser?.uid
            if (uid != null) {
                activity.binding.loadingBar.visibility = View.VISIBLE
                // A new record sends 0 and an empty string in the second and sixth positions.
                ApiProvider.getApi().addServiceRecord(uid, 0, type, gauge, extra, "", notes)
                    .enqueue(LogbookCallback(activity, 2))
            }
        }
    }
}
