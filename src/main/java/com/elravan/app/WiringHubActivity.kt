package com.elravan.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.ActivityWiringHubBinding
import app.dispatch.DispatchCallback

/**
 * Lists wiring diagrams and opens one as a PDF. onCreate builds the adapter over shownDiagrams and
 * asks the server for the file list through DispatchCallback with kind 21. Tapping a row passes
 * its title and file URL to WiringPdfActivity.
 */
class WiringHubActivity : AppCompatActivity() {
    lateinit var binding: ActivityWiringHubBinding

    // The diagrams listed: the local ones merged with the server's (DispatchCallback kind 21)
    var allDiagrams: List<WiringDiagram> = emptyList()
    /**
     * The adapter holds this same mutable list, so rows appear only when the list is changed in
     * place and the adapter is notified.
     */
    var shownDiagrams: MutableList<WiringDiagram> = mutableListOf()
    lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWiringHubBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(ActionClickListener(this, 24))
        adapter = MultiTypeAdapter.forWiring(shownDiagrams) { openDiagram(it as WiringDiagram) }
        binding.wiringList.layoutManager = LinearLayoutManager(this)
        binding.wiringList.adapter = adapter
        // allDiagrams is passed as the list it holds at this moment. Reassigning the field later
        // does not change what the callback received.
        ApiProvider.getApi().getWiringFiles().enqueue(DispatchCallback(allDiagrams, this, 21, false))
    }

    fun openDiagram(diagram: WiringDiagram) {
        val intent = Intent(this, WiringPdfActivity::class.java)
        intent.putExtra("title", diagram.title)
        intent.putExtra("url", diagram.fileUrl)
        startActivity(intent)
    }
}
