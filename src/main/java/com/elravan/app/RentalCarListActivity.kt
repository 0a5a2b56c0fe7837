/*
 * Lists the rental cars of one category, taken from the "category" extra and also shown as the
 * toolbar title. loadData shows the refresh spinner and asks the API for that category, with
 * DelegatingHandler kind 2 taking the reply. Pull-to-refresh goes through CallbackDispatcher kind
 * 8.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.RentalCarListBinding

class RentalCarListActivity : AppCompatActivity() {
    lateinit var binding: RentalCarListBinding
    // Rental-car rows; DelegatingHandler kind 2 puts the category's cars in
    val adapter = MixedListAdapter(this, emptyList(), 1)
    /**
     * Stays empty when the extra is missing, and the request is then sent with an empty category.
     */
    var category = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RentalCarListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        category = intent.getStringExtra("category") ?: ""
        binding.toolbar.title = category
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 16))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener(CallbackDispatcher<Unit>(this, 8))
        loadData()
    }

    fun loadData() {
        binding.swipeRefresh.isRefreshing = true
        ApiProvider.getApi().getRentalCarsByCategory(category).enqueue(DelegatingHandler(this, 2))
    }
}
