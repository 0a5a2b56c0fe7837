/*
 * Sets up the seller sign-in screen from the launching intent and passes both of its clicks to
 * AuthClickListener, kind 0 for the back arrow and kind 1 for the login button.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.BusSellerAuthBinding

/** A seller signs in to the company of the "company_id" extra with the company's seller password. */
class BusSellerAuthActivity : AppCompatActivity() {
    lateinit var binding: BusSellerAuthBinding
    var companyId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusSellerAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The id defaults to 0 when the extra is missing. When company_name is absent, the toolbar
        // keeps the title from its layout.
        companyId = intent.getIntExtra("company_id", 0)
        intent.getStringExtra("company_name")?.let { binding.toolbar.title = it }
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(AuthClickListener(this, 0))
        binding.loginButton.setOnClickListener(AuthClickListener(this, 1))
    }
}
