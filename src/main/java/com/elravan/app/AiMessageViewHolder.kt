/*
 * Holds the text view of one AI message row so a RecyclerView adapter can set each message's text
 * into it.
 */
package com.elravan.app

import android.view.View
import android.widget.TextView

class AiMessageViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    /**
     * The view is looked up once per holder, so binding does not repeat findViewById.
     */
    val messageText: TextView = view.findViewById(R.id.messageTextView)
}
