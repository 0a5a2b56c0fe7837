/*
 * Shows the signed-in user's chat history. The list starts empty, and a shimmer placeholder shows
 * while the request runs. The server's answer goes to TaggedDelegate kind 25, and the back tap
 * goes to ActionClickListener kind 7.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityChatHistoryBinding
import app.delegate.TaggedDelegate
import com.google.firebase.auth.FirebaseAuth

// The user's conversations, newest reply per chat partner
class ChatHistoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityChatHistoryBinding
    lateinit var adapter: MixedListAdapter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener(app.adapter.ActionClickListener(this, 7))
        // The second argument picks the row kind: this screen passes 1 with ChatHistory rows, and
        // ColorCodeActivity passes 2 with paint codes.
        adapter = MixedListAdapter2(emptyList<ChatHistory>(), 1)
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter

        // With no signed-in user there is nothing to load, so the empty state shows.
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (uid == null) {
            binding.stateView.visibility = View.VISIBLE
            return
        }
        // The shimmer starts before the request so that a placeholder is visible while the request
        // is in flight.
        binding.shimmerView.visibility = View.VISIBLE
        binding.shimmerView.startShimmer()
        ApiProvider.getApi().getChatHistory(uid).enqueue(TaggedDelegate(this, 25))
    }
}
