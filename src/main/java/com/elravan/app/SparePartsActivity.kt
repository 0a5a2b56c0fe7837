/*
 * Searches the server for spare parts and lets the user order one. onCreate sets up the views and
 * calls loadData. loadData sends the four trimmed inputs as search fields and hands the reply to
 * SparePartsCallback. items keeps the whole answer, and filterParts narrows it locally into the
 * adapter as the search text changes. Tapping a row opens a dialog with the part's name and price.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.SparePartsBinding
import java.util.Locale

class SparePartsActivity : AppCompatActivity() {
    lateinit var binding: SparePartsBinding
    // Every part of the last answer; filterParts shows the ones matching the search box
    var items: List<SparePart> = emptyList()
    // Spare-part rows; the order button asks before DialogClickHandler places the order
    val adapter = MultiTypeAdapter.forSpareParts { part ->
        val p = part as SparePart
        AlertDialog.Builder(this)
            .setTitle(p.name)
            .setMessage(String.format(Locale.US, "TSh %,.0f", p.price))
            .setPositiveButton("AGIZA", DialogClickHandler(16, this, p))
            .setNegativeButton("GHAIRI", null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SparePartsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 20))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 0))
        binding.swipeRefreshLayout.setOnRefreshListener(CallbackDispatcher<Unit>(this, 9))
        // The first search runs at once, before the user has typed anything.
        loadData()
    }

    fun loadData() {
        binding.progressBar.visibility = View.VISIBLE
        ApiProvider.getApi().searchSpareParts(
            binding.searchInput.text.toString().trim(),
            binding.brandInput.text.toString().trim(),
            binding.modelInput.text.toString().trim(),
            binding.yearInput.text.toString().trim()
        ).enqueue(SparePartsCallback(this, 0))
    }

    fun filterParts() {
        val query = binding.searchInput.text.toString().trim().lowercase()
        // Matching is a case-insensitive substring test on the name or the brand, and a null field
        // counts as empty. For example, "bos" keeps a part whose brand is "Bosch". An empty query
        // matches every part.
        adapter.items = items.filter {
            (it.name ?: "").lowercase().contains(query) || (it.brand ?: "").lowercase().contains(query)
        }
        // The filtered list replaces the adapter's list outright, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }
}
