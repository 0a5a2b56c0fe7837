/*
 * Shows the splash layout. It then posts a TaskRunnable of kind 24 to the main looper with a 1500
 * ms delay, so the next screen is chosen on the UI thread after the layout is up.
 */
package com.elravan.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SplashBinding

class SplashActivity : AppCompatActivity() {
    lateinit var binding: SplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // TaskRunnable kind 24 opens WelcomeActivity or, once the policy is accepted,
        // SelectionActivity, and finishes this screen.
        Handler(Looper.getMainLooper()).postDelayed(tasks.TaskRunnable(this, 24), 1500)
    }
}
