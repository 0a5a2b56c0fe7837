/*
 * Handles the replies to the comments sheet's two requests, the load and the send, which are told
 * apart by kind. Every reply first reads the sheet's binding and stops if it is null, so no view
 * is touched after onDestroyView has cleared it. A successful send calls loadComments, which
 * starts a new request with a callback of kind 0.
 */
package com.elravan.app

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Kind 0 shows the comments that came back; any other kind follows a sent comment: the send button
 * works again, and on success the box is cleared and the comments reload.
 */
class CommentCallback<T>(val sheet: CommentsBottomSheet, val kind: Int) : Callback<T> {
    /**
     * The cast is needed because T is erased; a kind 0 callback expects the body to be a list of
     * ForumComment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // The sheet may have closed while the request ran.
        val binding = sheet.binding ?: return
        when (kind) {
            0 -> if (response.isSuccessful) {
                // A null body shows an empty list, and each load puts in a new adapter instead of
                // updating the old one.
                binding.commentsRecycler.adapter = MixedListAdapter2(response.body() as List<ForumComment>? ?: emptyList<ForumComment>(), 3)
            }
            else -> {
                binding.sendButton.isEnabled = true
                if (response.isSuccessful) {
                    binding.commentInput.setText("")
                    // Reloading from the server shows the new comment in the order the server
                    // returns, not appended locally.
                    sheet.loadComments()
                } else {
                    Toast.makeText(sheet.context, "Imefeli kutuma maoni", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        val binding = sheet.binding ?: return
        // A kind 0 load never touches the send button. A failed send re-enables it, just as a
        // rejected one does in onResponse.
        if (kind != 0) binding.sendButton.isEnabled = true
        Toast.makeText(sheet.context, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
    }
}
