/*
 * Binds a RecyclerView to one of three row kinds, chosen once per adapter: bus cards, forum posts
 * or repair tasks. The mode in viewType decides which holder onCreateViewHolder inflates and how
 * onBindViewHolder casts each item, so every element of items must match that mode. Row buttons
 * pass the bound item to the three click callbacks, and what each callback means depends on the
 * mode. host supplies the rest: the activity for bus and forum rows, or a location callback for
 * task rows. Holders are recycled, so each bind resets every visibility, color and listener it
 * touches.
 */
package com.elravan.app

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.databinding.ItemBusSellerBinding
import app.databinding.ItemForumPostBinding

class DashboardListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter: 0 means bus rows, 1 means forum rows and any other value means task
     * rows. getItemViewType is not overridden, so all rows share this mode.
     */
    private val viewType: Int
    var items: List<Any>
    @JvmField val onPrimaryClick: (Any) -> Unit
    @JvmField val onSecondaryClick: (Any) -> Unit
    /**
     * Stored untyped and cast to (Any) -> Unit at each click. A value that is not a one-argument
     * function fails only when its button is pressed.
     */
    @JvmField val onTertiaryClick: Function<*>
    /**
     * Holds either an activity or a function, and each binding branch casts it to the type that
     * branch expects.
     */
    @JvmField val host: Any

    // Task list: starts empty, the four callbacks drive the row buttons.
    constructor(onPrimaryClick: (Any) -> Unit, onSecondaryClick: (Any) -> Unit, onTertiaryClick: (Any) -> Unit, host: (Any) -> Unit) : super() {
        // Task mode, where host is the callback for the location button rather than an activity.
        viewType = 2
        items = emptyList()
        this.onPrimaryClick = onPrimaryClick
        this.onSecondaryClick = onSecondaryClick
        this.onTertiaryClick = onTertiaryClick
        this.host = host
    }

    constructor(
        activity: AppCompatActivity,
        items: ArrayList<Any>,
        onPrimaryClick: (Any) -> Unit,
        onSecondaryClick: (Any) -> Unit,
        onTertiaryClick: Function<*>,
        viewType: Int
    ) : super() {
        // For mode 0 the activity must be a BusSellerDashboardActivity, and for mode 1 a
        // ForumActivity, because onBindViewHolder casts host to those types.
        this.viewType = viewType
        host = activity
        this.items = items
        this.onPrimaryClick = onPrimaryClick
        this.onSecondaryClick = onSecondaryClick
        this.onTertiaryClick = onTertiaryClick
    }

    /**
     * Every mode counts the same list, so this always returns items.size.
     */
    override fun getItemCount(): Int { return when (viewType) { 0 -> items.size; 1 -> items.size; else -> items.size } }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the adapter's own mode, not the viewType argument. That argument is always
        // the default because no per-row type is supplied.
        return when (this.viewType) {
            0 -> BusSellerViewHolder(ItemBusSellerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> ForumPostViewHolder(ItemForumPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> TaskViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val item = items[position] as BusInfo
                val binding = (holder as BusSellerViewHolder).binding
                binding.txtBusName.text = item.busName
                binding.txtBusPlate.text = item.plateNumber

                // Managers get the seat-map label and the reset button. Other users get the
                // ticket-sale label, with reset hidden.
                val activity = host as BusSellerDashboardActivity
                binding.btnManageSeats.text = if (activity.isManager) "MCHORO WA SITI \uD83D\uDCCA" else "UZA TIKETI \uD83C\uDF9F\uFE0F"

                binding.btnManageSeats.setOnClickListener { v -> onPrimaryClick(item) }
                binding.btnResetSeats.setOnClickListener { v -> onSecondaryClick(item) }

                binding.btnResetSeats.visibility = if (activity.isManager) View.VISIBLE else View.GONE
                binding.btnSendLuggage.setOnClickListener { v -> (onTertiaryClick as (Any) -> Unit)(item) }
            }
            1 -> {
                val holder = holder as ForumPostViewHolder
                val post = items[position] as ForumPost
                // Used only to show the options button on posts written by the signed-in user.
                val currentUid = (host as ForumActivity).auth.currentUser?.uid ?: ""
                val b = holder.binding
                b.txtForumUserName.text = post.userName
                b.txtForumContent.text = post.content
                b.txtForumDate.text = post.createdAt
                b.btnLikeForum.text = post.likesCount.toString()
                b.btnCommentForum.text = "${post.commentsCount} Maoni"

                // isLiked is an integer flag, and only 1 counts as liked. A liked post has its
                // icon and count tinted gold instead of white.
                val isLiked = post.isLiked == 1
                b.btnLikeForum.setIconTintResource(if (isLiked) R.color.gold else R.color.white)
                b.btnLikeForum.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.context, if (isLiked) R.color.gold else R.color.white))

                ImageUtils.loadProfileImage(holder.itemView.context, b.imgForumUser, post.userImage, post.userId)

                if (!post.imageUrl.isNullOrEmpty()) {
                    b.layoutPostImage.visibility = View.VISIBLE
                    b.shimmerForumPost.apply { visibility = View.VISIBLE; startShimmer() }
                    // INVISIBLE keeps the image's space while the shimmer runs, and the listener
                    // reveals the image only on success.
                    b.imgForumPost.visibility = View.INVISIBLE
                    // imageUrl is a path under the API's base URL ("forum_uploads/x.jpg").
                    val fullUrl = ImageUrls.buildImageUrl(post.imageUrl, "")
                    Glide.with(holder.itemView.context).load(fullUrl).listener(object : RequestListener<Drawable> {
                        // Both callbacks return false so Glide still delivers the result to the
                        // target. On failure the shimmer goes away but the image stays hidden.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean { holder.binding.shimmerForumPost.stopShimmer(); holder.binding.shimmerForumPost.visibility = View.GONE; return false }
                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean { holder.binding.shimmerForumPost.stopShimmer(); holder.binding.shimmerForumPost.visibility = View.GONE; holder.binding.imgForumPost.visibility = View.VISIBLE; return false }
                    }).into(b.imgForumPost)
                } else { b.layoutPostImage.visibility = View.GONE }

                // Cleared first because a recycled holder still holds the comment previews of the
                // post it showed before. A null topComments leaves the container empty.
                b.containerTopComments.removeAllViews()
                post.topComments?.forEach { pc ->
                    val cv = LayoutInflater.from(holder.itemView.context).inflate(R.layout.layout_forum_comment_preview, b.containerTopComments, false)
                    cv.findViewById<TextView>(R.id.txtCommentUserName).text = "${pc.userName}:"
                    cv.findViewById<TextView>(R.id.txtCommentText).text = pc.commentText
                    b.containerTopComments.addView(cv)
                }

                // The link appears only when there are more than two comments: a commentsCount of
                // 5 shows "Angalia maoni yote 5", while 2 or fewer hides it. It opens the same
                // secondary callback as the comment button.
                if (post.commentsCount > 2) {
                    b.txtViewAllComments.visibility = View.VISIBLE; b.txtViewAllComments.text = "Angalia maoni yote ${post.commentsCount}"
                    b.txtViewAllComments.setOnClickListener { onSecondaryClick(post) }
                } else b.txtViewAllComments.visibility = View.GONE

                // In forum mode, primary opens the post options, secondary opens the comments and
                // tertiary toggles the like.
                b.btnPostOptions.visibility = if (post.userId == currentUid) View.VISIBLE else View.GONE
                b.btnPostOptions.setOnClickListener { onPrimaryClick(post) }
                b.btnLikeForum.setOnClickListener { (onTertiaryClick as (Any) -> Unit)(post) }
                b.btnCommentForum.setOnClickListener { onSecondaryClick(post) }
            }
            else -> {
                val holder = holder as TaskViewHolder
                val task = items[position] as Task
                val img = holder.photo; val del = holder.deleteButton; val comp = holder.completeButton
                // A set mechanicName selects the mechanic view, with a gold name and only the
                // delete button. Otherwise the customer view shows only the complete button, which
                // is hidden again once status is "completed".
                if (task.mechanicName != null) {
                    holder.customerName.text = "Fundi: ${task.mechanicName}"
                    holder.customerName.setTextColor(holder.itemView.context.getColor(R.color.gold))
                    comp.visibility = View.GONE; del.visibility = View.VISIBLE
                    del.setOnClickListener { onPrimaryClick(task) }
                    ImageUtils.loadImage(holder.itemView.context, img, task.mechanicImage, "uploads")
                } else {
                    holder.customerName.text = task.customerName ?: "Mteja"
                    // Resets the color that a recycled mechanic row may have left gold, using the
                    // service label's colors.
                    holder.customerName.setTextColor(holder.serviceType.textColors)
                    del.visibility = View.GONE
                    if (task.status == "completed") { comp.visibility = View.GONE } else { comp.visibility = View.VISIBLE; comp.setOnClickListener { onSecondaryClick(task) } }
                    img.setImageResource(android.R.drawable.ic_menu_gallery)
                }

                holder.serviceType.text = holder.itemView.context.getString(R.string.task_label, task.serviceType ?: "Ufundi")
                holder.date.text = task.date ?: ""
                holder.customerName.setOnClickListener(ClickListener(22, holder, task))
                holder.chatButton.setOnClickListener { (onTertiaryClick as (Any) -> Unit)(task) }

                val isRescue = task.taskType == "rescue"
                // Shown only for rescue tasks with a nonzero latitude, so a rescue at latitude 0.0
                // keeps it hidden. The click invokes host as a function with the task.
                if (isRescue && task.latitude != 0.0) {
                    holder.locationButton.visibility = View.VISIBLE
                    holder.locationButton.setOnClickListener { (host as (Any) -> Unit)(task) }
                } else holder.locationButton.visibility = View.GONE
            }
        }
    }
}
