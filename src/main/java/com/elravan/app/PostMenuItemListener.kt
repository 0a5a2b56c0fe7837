/*
 * Runs the action picked from a forum post's popup menu, matching the item by its exact title
 * text. Any title other than the two checked ones, including a renamed one, falls to report. Each
 * action calls the forum API with the post id and the signed-in uid and hands the reply to
 * ForumCallback: kind 4 for edit, 0 for delete, 2 for report. Only edit and delete show the
 * progress bar.
 */
package com.elravan.app

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog

/**
 * The post-options popup of ForumPostMenuHandler: its items are told apart by their titles.
 * Edit and delete go to the post owner's own post, report to anyone else's.
 */
class PostMenuItemListener(private val activity: ForumActivity, private val post: ForumPost) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // With no signed-in user the click is still reported as handled, but nothing is sent.
        val uid = activity.auth.currentUser?.uid ?: return true
        val api = ApiProvider.getApi()
        when (item.title.toString()) {
            "Hariri (Edit)" -> {
                val input = EditText(activity)
                input.setText(post.content)
                AlertDialog.Builder(activity).setTitle("Hariri Mada").setView(input)
                    .setPositiveButton("HIFADHI") { _, _ ->
                        activity.binding.progressBar.visibility = View.VISIBLE
                        // The dialog's text is trimmed and replaces the post content; the request
                        // is sent only when the positive button is pressed.
                        api.updateForumPost(post.id, uid, input.text.toString().trim()).enqueue(ForumCallback(activity, 4))
                    }
                    .setNegativeButton("GHAIRI", null).show()
            }
            "Futa (Delete)" -> {
                activity.binding.progressBar.visibility = View.VISIBLE
                api.deleteForumPost(post.id, uid).enqueue(ForumCallback(activity, 0))
            }
            else -> api.reportForumPost(post.id, uid).enqueue(ForumCallback(activity, 2))
        }
        return true
    }
}
