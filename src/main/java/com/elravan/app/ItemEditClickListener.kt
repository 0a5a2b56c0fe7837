/*
 * When its dialog button is clicked, a non-empty input replaces the price part of the product
 * entry at index, and the whole list is saved through the activity. Empty input changes nothing.
 */
package com.elravan.app

import android.content.DialogInterface
import android.widget.EditText

class ItemEditClickListener(val priceInput: EditText, val entry: String, val
products:
        ArrayList<String>, val index: Int, val activity: InventoryActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val newPrice: String = priceInput.text.toString()
        if (newPrice.length > 0) {
            // Keeps entry up to the first "-": "Oil - 5000" edited to "6000" becomes "Oil - 6000".
            products.set(index, "${entry.substringBefore("-")}- $newPrice")
            activity.saveProducts(products)
        }
    }
}
