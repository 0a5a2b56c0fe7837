/*
 * Handles many row and button taps with one class, chosen by kind. target and item are cast
 * differently for each kind, so a caller must pass the types that kind expects or the cast throws
 * ClassCastException. Several kinds open ImagePreviewActivity with an image URL and a folder name,
 * and others open a blog post, spare parts, a profile or a chat.
 */
package com.elravan.app

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * kind 4 opens the chat of a chat-history row, kind 14 previews a product image, and any other
 * kind selects a category on MainActivity.
 */
class ClickListener(val kind: Int, val target: Any?, val item: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 2, 7, 11 and 12 all pass the item unchanged to the adapter's onRecordClick.
            2, 7, 11, 12 -> ((target as MultiTypeAdapter2).onRecordClick as (Any?) -> Unit)(item)
            3 -> {
                val context = (target as RecyclerView.ViewHolder).itemView.context
                val intent = Intent(context, ImagePreviewActivity::class.java)
                // Each preview kind sends its own folder value: chat_uploads here,
                // document_uploads for kind 8 and gallery_uploads for kind 14.
                intent.putExtra("imageUrl", (item as Message).imageUrl)
                intent.putExtra("folder", "chat_uploads")
                context.startActivity(intent)
            }
            8 -> {
                val context = (target as RecyclerView.ViewHolder).itemView.context
                val intent = Intent(context, ImagePreviewActivity::class.java)
                intent.putExtra("imageUrl", (item as UserDoc).docUrl)
                intent.putExtra("folder", "document_uploads")
                context.startActivity(intent)
            }
            18 -> {
                val activity = target as SearchResultsActivity
                val post = item as BlogPost
                val intent = Intent(activity, WebViewActivity::class.java)
                // The post id goes into the p query parameter, and a post without a title opens
                // under the title Elimu ya Ufundi.
                intent.putExtra("url", "https://company.example/blog/?p=${post.id}")
                intent.putExtra("title", post.title ?: "Elimu ya Ufundi")
                activity.startActivity(intent)
            }
            // The spare parts screen opens without receiving the item.
            19 -> (target as SearchResultsActivity).startActivity(Intent(target, SparePartsActivity::class.java))
            22 -> {
                val context = (target as RecyclerView.ViewHolder).itemView.context
                val task = item as Task
                // The row shows the mechanic when the task has one, otherwise the customer.
                val intent = if (task.mechanicName != null) {
                    Intent(context, MechanicProfileActivity::class.java).putExtra("mechanicId", task.mechanicId)
                } else {
                    Intent(context, CustomerProfileActivity::class.java).putExtra("customerId", task.customerId)
                }
                context.startActivity(intent)
            }
            4 -> {
                val holder = target as HistoryViewHolder
                val history = item as ChatHistory
                val context = holder.itemView.context
                val intent = Intent(context, ChatActivity::class.java)
                // ChatActivity builds its room key from this receiverId, so it must be the other
                // user's id.
                intent.putExtra("receiverId", history.otherUserId)
                intent.putExtra("receiverName", history.otherUserName)
                context.startActivity(intent)
            }
            14 -> {
                // A row without an image opens nothing.
                val imagePath = target as String? ?: return
                // Here the holder comes in item and the path in target, the reverse of kinds 3 and
                // 8.
                val context = (item as RecyclerView.ViewHolder).itemView.context
                val intent = Intent(context, ImagePreviewActivity::class.java)
                intent.putExtra("imageUrl", imagePath)
                intent.putExtra("folder", "gallery_uploads")
                context.startActivity(intent)
            }
            else -> {
                val activity = target as MainActivity
                // For this branch, item must be the category string.
                activity.selectedCategory = item as String
                // A search text would override the category, so it is cleared first; clearing
                // the box refilters through MechanicSearchWatcher.
                activity.searchQuery = ""
                activity.binding.searchEditText.setText("")
                // Filtering runs right away with the new category and the empty query.
                activity.filterMechanics()
            }
        }
    }
}
