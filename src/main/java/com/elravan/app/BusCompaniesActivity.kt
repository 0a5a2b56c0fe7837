/*
 * Lists the bus companies, fetched once in onCreate and handled by TaggedDelegate kind 22; the
 * toolbar's back button is handled by ActionClickListener action 6.
 */
package com.elravan.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.BusCompaniesBinding
import app.delegate.TaggedDelegate

class BusCompaniesActivity : AppCompatActivity() {
    lateinit var binding: BusCompaniesBinding
    // Company rows; TaggedDelegate kind 22 puts the companies in. A company opens its seller login.
    val adapter = MultiTypeAdapter.forBusCompanies(emptyList()) { company ->
        val c = company as BusCompany
        // The seller login gets the company's id as an Int and its name, which may be null.
        startActivity(Intent(this, BusSellerAuthActivity::class.java).putExtra("company_id", c.id).putExtra("company_name", c.name))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusCompaniesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 6))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ApiProvider.getApi().getBusCompanies().enqueue(TaggedDelegate(this, 22))
    }
}
