/*
 * Inflates ActivityDamageReportBinding, keeps it in a field and shows its root. It sets no
 * listeners and loads or saves nothing.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityDamageReportBinding

// Opened from the dashboard; it has no content of its own
class DamageReportActivity : AppCompatActivity() {
    lateinit var binding: ActivityDamageReportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDamageReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
