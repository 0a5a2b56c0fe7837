/*
 * Reports to a forum post row how its Glide image request ended: both outcomes stop and hide the
 * shimmer placeholder, failure also hides the image view, and success shows it at full opacity.
 */
package com.elravan.app

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    val holder: ForumPostViewHolder
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.shimmerForumPost.stopShimmer()
        holder.binding.shimmerForumPost.visibility = View.GONE
        holder.binding.imgForumPost.visibility = View.GONE
        // Returning false keeps Glide's own failure handling, so any error placeholder is still
        // applied to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.shimmerForumPost.stopShimmer()
        holder.binding.shimmerForumPost.visibility = View.GONE
        holder.binding.imgForumPost.visibility = View.VISIBLE
        holder.binding.imgForumPost.alpha = 1f
        // Returning false lets Glide set the drawable on the target itself.
        return false
    }
}
