/*
 * Settings screen whose only wired control is logout. It asks for confirmation first, and nothing
 * changes until the positive button is pressed. The negative button only dismisses the dialog.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SettingsBinding

class SettingsActivity : AppCompatActivity() {
    lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // DialogClickListener kind 7 signs out and returns to MainActivity.
        binding.logoutButton.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.settings_logout)
                .setMessage(R.string.settings_logout_confirm)
                .setPositiveButton(R.string.settings_logout, DialogClickListener(this, 7))
                .setNegativeButton(R.string.start_cancel, null)
                .show()
        }
    }
}
