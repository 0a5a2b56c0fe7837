/*
 * Sets up the bus portal's entry screen and sends all three of its taps to PortalClickListener,
 * which tells them apart by a kind number: 0 for the toolbar's back arrow, 1 for the manager card
 * and 2 for the seller card. Apart from its binding, the screen keeps only a lazily fetched
 * FirebaseAuth.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.BusPortalSelectionBinding
import com.google.firebase.auth.FirebaseAuth

/** The bus portal's two doors: the company manager's dashboard, or the companies for sellers. */
class BusPortalSelectionActivity : AppCompatActivity() {
    lateinit var binding: BusPortalSelectionBinding
    /**
     * Nothing is created until the value is first read, so FirebaseAuth.getInstance runs only if
     * some code reads this field.
     */
    val firebaseAuth: Lazy<FirebaseAuth> = lazy { FirebaseAuth.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusPortalSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(PortalClickListener(this, 0))
        binding.managerCard.setOnClickListener(PortalClickListener(this, 1))
        binding.sellerCard.setOnClickListener(PortalClickListener(this, 2))
    }
}
