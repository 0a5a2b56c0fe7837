/*
 * Caches the fourteen child views of a mechanic list row, looking each up once when the holder is
 * created. Binding code can then set text, images and click handlers through these fields instead
 * of searching the view tree on every bind. Each id must exist in the row layout. A missing view
 * makes findViewById return null, and assigning that to these non-null properties throws at
 * construction.
 */
package com.elravan.app

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

class MechanicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(R.id.mechanicName)
    val specialtyText: TextView = itemView.findViewById(R.id.mechanicSpecialty)
    val ratingText: TextView = itemView.findViewById(R.id.mechanicRating)
    val reviewsText: TextView = itemView.findViewById(R.id.mechanicReviews)
    val distanceText: TextView = itemView.findViewById(R.id.mechanicDistance)
    val callButton: MaterialButton = itemView.findViewById(R.id.callButton)
    val chatButton: MaterialButton = itemView.findViewById(R.id.chatButton)
    val requestButton: MaterialButton = itemView.findViewById(R.id.requestButton)
    val profileImage: ImageView = itemView.findViewById(R.id.mechanicProfileImage)
    val verifiedBadge: ImageView = itemView.findViewById(R.id.imgVerifiedBadge)
    val queueText: TextView = itemView.findViewById(R.id.mechanicQueue)
    val mobileBadgeText: TextView = itemView.findViewById(R.id.txtMobileBadge)
    val badgesText: TextView = itemView.findViewById(R.id.txtMechanicBadges)
    val requestedIcon: ImageView = itemView.findViewById(R.id.imgRequested)
}
