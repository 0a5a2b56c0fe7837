/*
 * Shows the special-cars screen, which sets up only its toolbar. The toolbar gets a revert icon
 * whose taps go to ActionClickListener with kind 21, after the layout has been inflated and set as
 * the content.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.SpecialCarsBinding

class SpecialCarsActivity : AppCompatActivity() {
    lateinit var binding: SpecialCarsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpecialCarsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 21))
    }
}
