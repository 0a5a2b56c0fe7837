/*
 * Inflates the battery tester layout and wires its back and analyze buttons to
 * BatteryTesterClickListener actions 0 and 1, which carry the screen's behaviour.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityBatteryTesterBinding

class BatteryTesterActivity : AppCompatActivity() {
    lateinit var binding: ActivityBatteryTesterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatteryTesterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(BatteryTesterClickListener(this, 0))
        binding.btnAnalyze.setOnClickListener(BatteryTesterClickListener(this, 1))
    }
}
