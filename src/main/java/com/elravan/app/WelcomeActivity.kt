/*
 * Shows the policy screen. Accepting stores policy_accepted in the private app_prefs preferences,
 * opens SelectionActivity and finishes, so Back cannot return here.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.WelcomeBinding

class WelcomeActivity : AppCompatActivity() {
    lateinit var binding: WelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.acceptButton.setOnClickListener {
            // SplashActivity (TaskRunnable kind 24) skips this screen once the policy is accepted.
            getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("policy_accepted", true).apply()
            startActivity(Intent(this, SelectionActivity::class.java))
            finish()
        }
    }
}
