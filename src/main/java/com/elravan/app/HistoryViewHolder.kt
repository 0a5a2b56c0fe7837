/*
 * Holds one history row's profile image, user name and last-message views, looked up once by id
 * when the row is created so later bindings reuse them.
 */
package com.elravan.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView

class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val profileImage: ShapeableImageView = itemView.findViewById(R.id.historyProfileImage)
    val userName: TextView = itemView.findViewById(R.id.historyUserName)
    val lastMessage: TextView = itemView.findViewById(R.id.historyLastMessage)
}
