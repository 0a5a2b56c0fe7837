/*
 * Shows which loan provider and region were chosen. The provider name becomes the toolbar title
 * and the region follows the "Mkoa: " label; both come from intent extras, and the toolbar's back
 * icon closes the screen.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.databinding.LoanConditionsBinding

/** The loan provider chosen on LoanProvidersActivity ("provider" and "region" extras). */
class LoanConditionsActivity : AppCompatActivity() {
    lateinit var binding: LoanConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoanConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        // A missing "provider" extra gives an empty title, and a missing "region" leaves the label
        // as "Mkoa: " alone.
        binding.toolbar.title = intent.getStringExtra("provider") ?: ""
        binding.regionLabel.text = "Mkoa: " + (intent.getStringExtra("region") ?: "")
    }
}
