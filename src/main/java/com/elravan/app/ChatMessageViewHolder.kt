/*
 * Looks up a chat row's views once, when the holder is created, so binding a message later needs
 * no further findViewById calls. Because messageText is non-null, a layout without messageTextView
 * fails as soon as the holder is built.
 */
package com.elravan.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ChatMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val messageText: TextView = itemView.findViewById(R.id.messageTextView)
    /**
     * These two are nullable so a row layout may omit them; messageText must exist.
     */
    val messageImage: ImageView? = itemView.findViewById(R.id.messageImage)
    val senderImage: ImageView? = itemView.findViewById(R.id.senderProfileImage)
}
