/*
 * Lists videos and opens the tapped one in VideoPlayerActivity. The list is fetched again on every
 * onResume, with the reply going to TaggedDelegate kind 29, and pull-to-refresh goes to
 * CallbackDispatcher kind 3. The videos, the history map and the saved scroll state are kept here
 * for those callbacks to use. onPause saves the layout manager's state before the list is fetched
 * again.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.GrandCarsBinding
import app.delegate.TaggedDelegate
import com.google.gson.Gson

class GrandCarsActivity : AppCompatActivity() {
    lateinit var binding: GrandCarsBinding
    // The videos of the last answer (TaggedDelegate) and their watch history (LoadGrandCarsLambda)
    var videos: List<VideoData> = emptyList()
    val historyMap = mutableMapOf<String, WatchHistory>()
    var recyclerViewState: Parcelable? = null
    val adapter = MultiTypeAdapter2 { video ->
        val intent = Intent(this, VideoPlayerActivity::class.java)
        // The id is put as a String extra, not an Int.
        intent.putExtra("video_id", video.id.toString())
        intent.putExtra("video_url", video.url)
        // Null qualities are sent as an empty JSON object, {}, so the player always gets a JSON
        // string.
        intent.putExtra("qualities", Gson().toJson(video.qualities ?: emptyMap<String, QualityInfo>()))
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GrandCarsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 11))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.refreshView.setOnRefreshListener(CallbackDispatcher<Unit>(this, 3))
    }

    // Reloaded on every return, so the badges show what was watched in the player
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // If the layout manager is null, the saved state becomes null.
        recyclerViewState = binding.recyclerView.layoutManager?.onSaveInstanceState()
    }

    fun loadData() {
        // The state view is shown while the request runs; nothing in this class hides it again.
        binding.stateView.visibility = View.VISIBLE
        ApiProvider.getApi().getVideos().enqueue(TaggedDelegate(this, 29))
    }
}
