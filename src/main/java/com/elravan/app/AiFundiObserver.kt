/*
 * One observer class serves three streams, picked by observerType: 0 receives the message list, 1
 * a loading flag, and any other value an error text. For messages it replaces the activity's list
 * in place, refreshes the adapter, and scrolls to the newest row. It then writes the newest
 * message to the local ai_messages table, using storedCount on the activity to skip lists that
 * have not grown. The loading flag shows the progress bar and blocks both input buttons, and
 * errors appear as a long toast.
 */
package com.elravan.app

import android.content.ContentValues
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer

class AiFundiObserver(
    private val activity: AiFundiActivity,
    private val observerType: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (observerType) {
            0 -> {
                val messages = value as List<Message>
                activity.messageList.clear()
                activity.messageList.addAll(messages)
                activity.adapter.notifyDataSetChanged()
                if (activity.messageList.isNotEmpty()) {
                    // With 5 messages this scrolls to position 4, the last row.
                    activity.binding.recyclerView.scrollToPosition(activity.messageList.size - 1)
                }
                // Only a new last message is stored: a repeated emission, or the saved messages
                // shown on opening, are not stored again.
                if (messages.size > activity.storedCount) {
                    // If the list grows from 3 to 5 in one emission, only the fifth message is
                    // written and storedCount becomes 5.
                    activity.storedCount = messages.size
                    val lastMsg = messages.last()
                    val db = activity.dbHelper.writableDatabase
                    val values = ContentValues().apply {
                        // A null sender is saved as "ai" and a null text as an empty string, and
                        // the time saved is when it is stored.
                        put("sender_id", lastMsg.senderId ?: "ai")
                        put("message", lastMsg.message ?: "")
                        put("timestamp", System.currentTimeMillis())
                    }
                    db.insert("ai_messages", null, values)
                    // The database is closed after every insert, so each new message opens a
                    // writable handle again.
                    db.close()
                }
            }
            1 -> {
                val isLoading = value as Boolean
                activity.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                // While loading, neither a typed nor a spoken message can start a second request.
                activity.binding.sendButton.isEnabled = !isLoading
                activity.binding.voiceButton.isEnabled = !isLoading
            }
            else -> {
                // A null error shows no toast.
                val error = value as String?
                if (error != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
