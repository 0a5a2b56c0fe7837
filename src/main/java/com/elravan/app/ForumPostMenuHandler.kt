/*
 * Shows a popup menu for a forum post. The post's owner gets edit and delete entries and anyone
 * else gets a report entry. Clicks go to a PostMenuItemListener for the same post.
 */
package com.elravan.app

import android.view.View
import android.widget.PopupMenu

class ForumPostMenuHandler(private val activity: ForumActivity) : (View, ForumPost) -> Unit {
    override fun invoke(btnMore: View, post: ForumPost) {
        val currentUserId = activity.auth.currentUser?.uid ?: ""
        val popup = PopupMenu(activity, btnMore)
        if (post.userId == currentUserId) {
            popup.menu.add("Hariri (Edit)")
            popup.menu.add("Futa (Delete)")
        } else popup.menu.add("Ripoti Mada (Report)")
        popup.setOnMenuItemClickListener(PostMenuItemListener(activity, post))
        popup.show()
    }
}
