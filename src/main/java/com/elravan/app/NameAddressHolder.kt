/*
 * Holds the name and address TextViews of one list row, so an adapter binds them without repeated
 * lookups.
 */
package com.elravan.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class NameAddressHolder
    (view: View) : RecyclerView.ViewHolder(view) {

    val nameView: TextView = view.findViewById(R.id.txtName)
    val addressView: TextView = view.findViewById(R.id.txtAddress)

}
