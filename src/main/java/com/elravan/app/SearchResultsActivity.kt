/*
 * Runs one unified search for the "query" extra, which is also shown as the toolbar title, and
 * passes the results to DelegatingHandler kind 3. A missing extra sends an empty query. Back goes
 * through ActionClickListener kind 18.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.SearchResultsBinding

class SearchResultsActivity : AppCompatActivity() {
    lateinit var binding: SearchResultsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sent as "query" by MainActivity and EditorActionListener
        val query = intent.getStringExtra("query") ?: ""
        binding.toolbar.title = query
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 18))

        // DelegatingHandler kind 3 hides the progress bar and fills the three lists
        ApiProvider.getApi().unifiedSearch(query)
            .enqueue(DelegatingHandler(this, 3))
    }
}
