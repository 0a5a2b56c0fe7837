/*
 * Caches one task row's views: the customer photo, name, service type and date, plus four action
 * buttons. Each is looked up by id once in the constructor, so an adapter can bind data and
 * listeners without repeated lookups. A missing id fails here with a NullPointerException.
 */
package com.elravan.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView

class TaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val photo: ShapeableImageView = itemView.findViewById(R.id.taskProfileImage)
    val customerName: TextView = itemView.findViewById(R.id.taskCustomerName)
    val serviceType: TextView = itemView.findViewById(R.id.taskServiceType)
    val date: TextView = itemView.findViewById(R.id.taskDate)
    val completeButton: MaterialButton = itemView.findViewById(R.id.completeTaskButton)
    val chatButton: MaterialButton = itemView.findViewById(R.id.chatTaskButton)
    val locationButton: MaterialButton = itemView.findViewById(R.id.btnViewTaskLocation)
    val deleteButton: MaterialButton = itemView.findViewById(R.id.deleteTaskButton)
}
