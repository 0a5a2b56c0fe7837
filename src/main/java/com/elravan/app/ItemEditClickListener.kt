package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText

class ItemEditClickListener(val dialogView: EditText, val catName: String, val
catList:
        ArrayList<String>, val index: Int, val activity: InventoryActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val newName: String = dialogView.text.toString()
        // Empty input leaves the list unchanged.
        if (newName.length > 0) {
            // Keeps catName up to the first "-": "Oil - Old" edited to "New" becomes "Oil - New".
            catList.set(index, "${catName.substringBefore("-")}- $newName")
            activity.saveProducts(catList)
        }
    }
}
