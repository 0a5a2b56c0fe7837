/*
 * Shows the loan providers for one region, named by the "region" intent extra, and uses that name
 * in the toolbar title and label. The provider list starts empty. When a region is given, the
 * activity asks LoanApi for providers and passes the async answer to ProvidersResponseCallback
 * along with this activity. Tapping a provider opens LoanConditionsActivity.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.LoanProvidersBinding
import handlers.ProvidersResponseCallback

class LoanProvidersActivity : AppCompatActivity() {
    lateinit var binding: LoanProvidersBinding
    lateinit var adapter: ProvidersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoanProvidersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string. That shows blank text after the prefixes and
        // skips the request below, so the list stays empty.
        val regionName = intent.getStringExtra("region") ?: ""

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        // The back arrow just finishes this screen, returning to the region grid that started it.
        binding.toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        binding.toolbar.title = "Watoa Mikopo - " + regionName
        binding.regionLabel.text = "Mkoa: " + regionName

        // Starts empty; the list is filled once the providers request answers
        adapter = ProvidersAdapter(emptyList(), { provider ->
                val intent = Intent(this@LoanProvidersActivity, LoanConditionsActivity::class.java)
                intent.putExtra("provider", provider.name)
                // The region is forwarded with the provider name so the conditions screen keeps
                // the same region context.
                intent.putExtra("region", regionName)
                startActivity(intent)
            })

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)

        if (!regionName.isEmpty()) {
            val api = LoanApi.create()
            val call = api.fetchProviders(regionName)
            call.enqueue(ProvidersResponseCallback(this))
        }
    }
}
