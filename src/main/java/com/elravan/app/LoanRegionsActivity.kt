/*
 * Shows a fixed list of regions in a two-column grid. Tapping one starts LoanProvidersActivity
 * with that name under the "region" extra, the key that screen reads.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import databinding.LoanRegionsBinding

class LoanRegionsActivity : AppCompatActivity() {
    lateinit var binding: LoanRegionsBinding
    /**
     * List order is display order. The 31 names in two columns fill 15 full rows plus one last row
     * with a single cell.
     */
    val regions = listOf(
        "Arusha", "Dar es Salaam", "Dodoma", "Geita", "Iringa", "Kagera",
        "Katavi", "Kigoma", "Kilimanjaro", "Lindi", "Manyara", "Mara", "Mbeya", "Morogoro", "Mtwara", "Mwanza",
        "Njombe", "Pemba North", "Pemba South", "Pwani", "Rukwa", "Ruvuma", "Shinyanga", "Simiyu", "Singida",
        "Songwe", "Tabora", "Tanga", "Zanzibar North", "Zanzibar South", "Zanzibar West"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoanRegionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        // The back arrow finishes this activity and returns to whatever launched it.
        binding.toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        binding.recyclerView.setAdapter(RegionsAdapter(regions, { region ->
                val intent = Intent(this@LoanRegionsActivity, LoanProvidersActivity::class.java)
                // The string passed here must match the "region" key read in
                // LoanProvidersActivity, or that screen gets an empty region and loads no
                // providers.
                intent.putExtra("region", region)
                startActivity(intent)
            }))
    }
}
