/*
 * Shows the fixed list of rental categories. Tapping one opens RentalCarListActivity with its
 * title as the "category" extra, which that screen sends to the API unchanged. Back goes through
 * ActionClickListener kind 17.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.RentalCategoriesBinding

/**
 * Its titles repeat RentalManagerActivity.categories word for word; editing one list without the
 * other breaks the match between the stored and the requested category.
 */
class RentalCategoriesActivity : AppCompatActivity() {
    lateinit var binding: RentalCategoriesBinding
    // The titles MultiTypeAdapter gives an icon each; a title is the sub_category of its cars
    val categories = listOf(
        "Gari ndogo safari za kila siku", "Gari la kifahari kwa sherehe", "Gari ya mzigo (Lori)",
        "Winch (Vitu Vizito)", "Ambulance (Dharura)", "Coaster kwa misiba"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RentalCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 17))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The tapped item arrives untyped and is cast to String, so the adapter's items must stay
        // these title strings.
        binding.recyclerView.adapter = MultiTypeAdapter.forRentalCategories(categories) { category ->
            startActivity(Intent(this, RentalCarListActivity::class.java).putExtra("category", category as String))
        }
    }
}
