/*
 * Shows an osmdroid map that the user can pan and pinch, and hands the confirm tap to
 * ActionClickListener, which reads the map's centre.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.MapPickerBinding
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint

class MapPickerActivity : AppCompatActivity() {
    lateinit var binding: MapPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout inflates the MapView, because osmdroid sends this user agent with
        // its tile requests.
        Configuration.getInstance().userAgentValue = packageName
        binding = MapPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map starts on Dar es Salaam; ActionClickListener kind 14 returns its centre as "lat"/"lng"
        binding.mapView.setMultiTouchControls(true)
        binding.mapView.controller.setZoom(15.0)
        binding.mapView.controller.setCenter(GeoPoint(-6.8, 39.28))
        binding.confirmButton.setOnClickListener(ActionClickListener(this, 14))
    }
}
