/*
 * Shows one post's comments in a bottom sheet and loads them as soon as the view exists. The
 * binding is nullable and set to null in onDestroyView, and CommentCallback checks it, so replies
 * that arrive after the view is gone do nothing. Sends start in ActionClickListener code 9, and an
 * accepted send ends in loadComments.
 */
package com.elravan.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.BottomSheetCommentsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.FirebaseAuth

/** The comments of one forum post (argument "post_id"), with a box to add one. */
class CommentsBottomSheet : BottomSheetDialogFragment() {
    /**
     * Public so that CommentCallback can read it. It is null before onCreateView and after
     * onDestroyView.
     */
    var binding: BottomSheetCommentsBinding? = null
    val auth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }
    var postId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the sheet has no arguments; a missing key reads as post 0.
        postId = requireArguments().getInt("post_id")
        val b = BottomSheetCommentsBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.commentsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding!!.sendButton.setOnClickListener(ActionClickListener(this, 9))
        loadComments()
    }

    fun loadComments() {
        // Every call sends a new request. When two requests overlap, the reply that arrives last
        // sets the adapter.
        ApiProvider.getApi().getForumComments(postId).enqueue(CommentCallback(this, 0))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views while the fragment object may still exist, and tells pending
        // callbacks to return early.
        binding = null
    }
}
