/*
 * Holds the single image view of a gallery list item for RecyclerView reuse.
 */
package com.elravan.app

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

public class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.galleryImageView)
}
