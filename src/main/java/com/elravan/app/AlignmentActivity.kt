/*
 * Measures wheel alignment with the camera. A brand picker opens at start. The chosen brand and
 * model reach openAlignment, which looks up the model's allowed ranges and starts the camera,
 * asking for the permission first when it is not yet granted. AlignmentCameraHandler stores each
 * camber reading under currentWheel and redraws through refreshDisplay. The radio group picks
 * which wheel receives those readings.
 */
package com.elravan.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.RadioButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.databinding.ActivityAlignmentBinding
import app.support.TaskRunnable
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AlignmentActivity : AppCompatActivity() {
    lateinit var binding: ActivityAlignmentBinding
    var selectedBrand: AlignmentItem? = null
    /**
     * Null until openAlignment finds the model; while it is null, refreshDisplay shows no range
     * line.
     */
    var spec: AlignmentSpec? = null

    // Readings per wheel; the camera measures the one selected
    @JvmField val wheelReadings = linkedMapOf("FL" to WheelData(), "FR" to WheelData(), "RL" to WheelData(), "RR" to WheelData())
    /**
     * Must equal one of the four wheelReadings keys; for any other value the camera's camber
     * writes are skipped.
     */
    @JvmField var currentWheel = "FL"
    @JvmField var leftTurnCamber = 0f

    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Registered as a field so it exists before the activity starts, as registerForActivityResult
     * requires; a denied permission leaves the camera off and shows no message.
     */
    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startCamera()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlignmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.wheelGroup.setOnCheckedChangeListener { group, checkedId ->
            currentWheel = group.findViewById<RadioButton>(checkedId).text.toString()
            refreshDisplay()
        }
        binding.btnCaster.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Caster: $currentWheel")
                .setMessage("Pima caster ya gurudumu hili kwa kuzungusha usukani kushoto kisha kulia.")
                .setPositiveButton("ANZA", AlignmentClickListener(this, 1))
                .setNegativeButton("GHAIRI", AlignmentClickListener(this, 2))
                .show()
        }
        refreshDisplay()
        showBrandPicker(this, 0, AlignmentClickListener(this, 0))
    }

    /** Starts the measurement of the picked brand and model. */
    fun openAlignment(brand: AlignmentItem, model: String) {
        // Matches the brand by name in CarBrands and then the model in that brand's params; a miss
        // on either leaves spec null.
        spec = CarBrands.brands.firstOrNull { it.name == brand.name }?.params?.get(model)
        binding.brandText.text = "${brand.name} $model"
        refreshDisplay()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs once the provider is ready, on the main executor.
        future.addListener(TaskRunnable(18, future, this), ContextCompat.getMainExecutor(this))
    }

    fun onCameraBound() {
        binding.statusText.text = "Weka simu kwenye gurudumu la $currentWheel"
    }

    /** Shows every wheel's camber and caster, and the model's allowed ranges when known. */
    fun refreshDisplay() {
        // For the current wheel FL with camber 1.5 and caster 0 this gives "▶ FL  Camber: +1.50°
        // Caster: 0.00°"; Locale.US keeps the dot as the decimal mark.
        val lines = wheelReadings.map { (wheel, data) ->
            String.format(Locale.US, "%s%s  Camber: %+.2f°  Caster: %.2f°", if (wheel == currentWheel) "▶ " else "  ", wheel, data.camber, data.caster)
        }.toMutableList()
        spec?.let {
            lines.add(String.format(Locale.US, "Kiwango: camber %.1f..%.1f°, caster %.1f..%.1f°", it.camber.first, it.camber.second, it.caster.first, it.caster.second))
        }
        binding.readingsText.text = lines.joinToString("\n")
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }
}
