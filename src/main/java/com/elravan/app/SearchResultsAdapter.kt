/*
 * Shows a fixed search-result list in the mini product row layout. The type chosen at construction
 * decides how every element is cast and labelled, so each element must be of the matching class.
 * Both kinds hide the delete button, load their image with Glide from a URL built with "uploads",
 * and attach a ClickListener that gets code 18 for posts or 19 for parts, the activity and the
 * item.
 */
package com.elravan.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elravan.app.ImageUrls.buildImageUrl
import java.util.Locale

// type 0 lists blog posts, any other value lists spare parts
class SearchResultsAdapter(
    private val activity: SearchResultsActivity,
    private val list: List<Any>,
    private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    /**
     * Both branches inflate the same layout into the same holder, whose class must match the
     * cast in onBindViewHolder.
     */
    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val view = LayoutInflater.from(p.context).inflate(R.layout.item_product_mini, p, false)
                MiniProductViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(p.context).inflate(R.layout.item_product_mini, p, false)
                MiniProductViewHolder(view)
            }
        }
    }

    /**
     * An element of the wrong class for the type fails its cast here with a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val vh = holder as MiniProductViewHolder
                val post = list[position] as BlogPost

                vh.name.text = post.title
                // Posts have no price, so a fixed label fills the price slot.
                vh.price.text = "Elimu ya Ufundi"
                vh.deleteButton.visibility = View.GONE

                // Glide ties the load to the row view, and into() drops any earlier load on a
                // reused image view, so a recycled row does not show an old picture.
                Glide.with(vh.itemView).load(buildImageUrl(post.image, "uploads")).into(vh.image)
                // The listener is set again on every bind so a recycled row opens its current
                // item.
                vh.itemView.setOnClickListener(ClickListener(18, activity, post))
            }
            else -> {
                val vh = holder as MiniProductViewHolder
                val part = list[position] as SparePart

                vh.name.text = part.name
                // Locale.US groups with commas and rounds to whole shillings: 15000.6 shows as
                // "TSh 15,001".
                vh.price.text = String.format(Locale.US, "TSh %,.0f", part.price)
                vh.deleteButton.visibility = View.GONE

                Glide.with(vh.itemView).load(buildImageUrl(part.imageUrl, "uploads")).into(vh.image)
                vh.itemView.setOnClickListener(ClickListener(19, activity, part))
            }
        }
    }
}
