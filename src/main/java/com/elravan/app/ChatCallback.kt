/*
 * Handles Retrofit replies for the chat screen, choosing what to do by the action code fixed at
 * construction. Code 0 refreshes the message list, code 1 gives the mechanic's picture and the
 * sender id to the adapter, and any other code treats the reply as an image upload. The callback
 * writes directly into the activity's list, adapter and binding.
 */
package com.elravan.app

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatCallback<T>(
    private val activity: ChatActivity,
    private val action: Int
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (action) {
            // Messages list — update adapter and scroll to bottom
            0 -> {
                if (response.isSuccessful) {
                    val messages = response.body() as List<*>? ?: return
                    // The list is replaced only when the count differs, so a reply with as many
                    // messages as are shown leaves the list and the scroll position unchanged.
                    if (messages.size != activity.messageList.size) {
                        activity.messageList.clear()
                        activity.messageList.addAll(messages as List<Message>)
                        activity.chatAdapter.notifyDataSetChanged()
                        activity.binding.messagesRecycler
                            .scrollToPosition(activity.messageList.size - 1)
                    }
                }
            }

            // Mechanic info — pass profile image and user id to the adapter
            1 -> {
                if (response.isSuccessful) {
                    val mechanic = response.body() as Mechanic?
                    val adapter = activity.chatAdapter
                    val imageUrl = mechanic?.profileImage
                    // Throws if senderId is null.
                    val userId = activity.senderId!!
                    adapter.mechanicImageUrl = imageUrl
                    adapter.currentUserId = userId
                    adapter.notifyDataSetChanged()
                }
            }

            // Image upload result
            else -> {
                if (response.isSuccessful) {
                    activity.loadMessages()
                    activity.sendNotification("📷 Image received")
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (action) {
            // Failed list and mechanic requests do nothing; only a failed upload shows a toast.
            0, 1 -> {}

            else -> Toast.makeText(activity, "Picha haijatoka", Toast.LENGTH_SHORT).show()
        }
    }
}
