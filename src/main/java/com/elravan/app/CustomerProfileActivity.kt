/*
 * Shows a customer's profile screen. Its toolbar back action goes through ActionClickListener code
 * 10. If the intent carries a customerId extra, getProfile is called and DelegatingHandler kind 6
 * gets the reply; without the extra, no request is made and the layout stays as inflated.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.CustomerProfileBinding

class CustomerProfileActivity : AppCompatActivity() {
    lateinit var binding: CustomerProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomerProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 10))

        // The customer of a dashboard task row (extra "customerId"): name, phone and photo
        intent.getStringExtra("customerId")?.let { ApiProvider.getApi().getProfile(it).enqueue(DelegatingHandler(this, 6)) }
    }
}
