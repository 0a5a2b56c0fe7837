package com.elravan.app

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Ends the shimmer placeholder of a header row whether the image loads or fails.
 */
class ImageLoadListener(
    val holder: HeaderViewHolder
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.shimmerLayout.stopShimmer()
        holder.binding.shimmerLayout.visibility = View.GONE
        // On failure the image area is hidden entirely rather than left blank.
        holder.binding.imageView.visibility = View.GONE
        // Returning false lets Glide still update the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.shimmerLayout.stopShimmer()
        holder.binding.shimmerLayout.visibility = View.GONE
        holder.binding.imageView.visibility = View.VISIBLE
        holder.binding.imageView.alpha = 1f
        return false
    }
}
