/*
 * Lists forum posts and lets the user like a post, open its comments or start a new post.
 * loadPosts sends the user's id to the API and passes the reply to ForumCallback kind 1; a like
 * goes to ForumCallback kind 3. Pull-to-refresh and the create-post result both go to
 * ForumPostCallback, and the toolbar and floating button go to ForumClickListener kinds 0 and 1.
 * The adapter's three lambdas send a row's menu, comment and like taps back to this activity.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ForumBinding
import com.google.firebase.auth.FirebaseAuth

class ForumActivity : AppCompatActivity() {
    lateinit var binding: ForumBinding
    val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    // Post rows; ForumCallback kind 1 puts the posts in
    lateinit var adapter: DashboardListAdapter
    // A new post reloads the list when CreatePostActivity returns RESULT_OK
    @JvmField
    val createPostLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ForumPostCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ForumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ForumClickListener(this, 0))
        binding.fabCreatePost.setOnClickListener(ForumClickListener(this, 1))
        binding.swipeRefresh.setOnRefreshListener(ForumPostCallback(this))
        // The adapter starts with an empty list. Each lambda casts its item to ForumPost, so an
        // item of any other type would throw.
        adapter = DashboardListAdapter(
            this,
            ArrayList(),
            { post -> ForumPostMenuHandler(this)(binding.recyclerView, post as ForumPost) },
            { post -> showComments(post as ForumPost) },
            { post: Any -> likePost(post as ForumPost) },
            1
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        loadPosts()
    }

    fun loadPosts() {
        binding.progressBar.visibility = View.VISIBLE
        // With no signed-in user the request still goes out, carrying an empty id.
        ApiProvider.getApi().getForumPosts(auth.currentUser?.uid ?: "").enqueue(ForumCallback(this, 1))
    }

    private fun likePost(post: ForumPost) {
        // A like with no signed-in user is dropped without any request, unlike loadPosts.
        val uid = auth.currentUser?.uid ?: return
        ApiProvider.getApi().likeForumPost(post.id, uid).enqueue(ForumCallback(this, 3))
    }

    private fun showComments(post: ForumPost) {
        val sheet = CommentsBottomSheet()
        // The post id travels in the fragment's arguments under post_id, and the sheet is shown
        // under the tag comments.
        sheet.arguments = Bundle().apply { putInt("post_id", post.id) }
        sheet.show(supportFragmentManager, "comments")
    }
}
