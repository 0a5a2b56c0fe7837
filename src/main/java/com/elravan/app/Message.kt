/*
 * Gson-mapped chat message whose snake_case JSON keys map onto nullable fields.
 */
package com.elravan.app

import com.google.gson.annotations.SerializedName

/**
 * Built in Kotlin without arguments, it is a TEXT message with no image.
 */
data class Message(
    @SerializedName("sender_id") val senderId: String? = "",
    @SerializedName("receiver_id") val receiverId: String? = "",
    @SerializedName("message") val message: String? = "",
    @SerializedName("timestamp") val timestamp: Long? = 0,
    @SerializedName("message_type") val messageType: String? = "TEXT",
    @SerializedName("image_url") val imageUrl: String? = null
)
