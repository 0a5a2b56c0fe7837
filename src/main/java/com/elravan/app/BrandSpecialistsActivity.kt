/*
 * Lists the mechanics of the brand given in the brand extra. The toolbar shows the brand, and its
 * back button goes to ActionClickListener action 5. The answer to getSpecialistsByBrand is handled
 * by TaggedDelegate kind 21.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.BrandSpecialistsBinding
import app.delegate.TaggedDelegate

class BrandSpecialistsActivity : AppCompatActivity() {
    lateinit var binding: BrandSpecialistsBinding
    // Mechanic rows; TaggedDelegate kind 21 puts the brand's specialists in
    val adapter = MultiTypeAdapter(5, emptyList(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BrandSpecialistsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives an empty brand, which is still shown and sent to the API.
        val brand = intent.getStringExtra("brand") ?: ""
        binding.toolbar.title = brand
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 5))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before the request is sent.
        binding.recyclerView.adapter = adapter

        ApiProvider.getApi().getSpecialistsByBrand(brand)
            .enqueue(TaggedDelegate(this, 21))
    }
}
