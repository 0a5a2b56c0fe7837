/*
 * Holds one brand row's logo image and name text views, found by id once when the holder is
 * created.
 */
package com.elravan.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for brand items.
 */
class BrandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgLogo: ImageView = view.findViewById(R.id.imgBrandLogo)
    val txtName: TextView = view.findViewById(R.id.txtBrandName)
}
