/*
 * Lets the user pick a start and an end on a map and shows the straight-line distance between
 * them. Each button launches MapPickerActivity through its own result launcher.
 * TripPlannerPickCallback receives the result with kind 0 for the start and kind 1 for the end.
 */
package com.elravan.app

import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityTripPlannerBinding
import java.util.Locale

class TripPlannerActivity : AppCompatActivity() {
    lateinit var binding: ActivityTripPlannerBinding

    // The two ends picked on the map (MapPickerActivity)
    var startLat: Double? = null
    var startLng: Double? = null
    var endLat: Double? = null
    var endLng: Double? = null

    /**
     * Both launchers are registered as field initializers, before the activity starts, as the
     * result API requires.
     */
    val startPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TripPlannerPickCallback(this, 0))
    val endPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TripPlannerPickCallback(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripPlannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.startButton.setOnClickListener { startPicker.launch(Intent(this, MapPickerActivity::class.java)) }
        binding.endButton.setOnClickListener { endPicker.launch(Intent(this, MapPickerActivity::class.java)) }
    }

    /** Shows the straight-line distance once both ends are picked. */
    fun calculateRoute() {
        // If any coordinate is missing the method returns without touching the text, so picking
        // only one end shows nothing.
        val sLat = startLat ?: return
        val sLng = startLng ?: return
        val eLat = endLat ?: return
        val eLng = endLng ?: return
        val meters = FloatArray(1)
        // distanceBetween writes the metres into meters[0]. For example, 12345 m becomes 12.345 km
        // and is shown as "Umbali: 12.3 km".
        Location.distanceBetween(sLat, sLng, eLat, eLng, meters)
        binding.routeText.text = String.format(Locale.US, "Umbali: %.1f km", meters[0] / 1000)
    }
}
