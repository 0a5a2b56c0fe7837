/*
 * Runs a key-programming screen in which the user must pick a car brand before any operation; each
 * button is a KeyMasterClickListener kind. onCreate opens the brand picker at once, with
 * DialogClickListener kind 2, and startOperation opens it again whenever no brand is set. Log
 * lines go through setStatus, which posts TaskDispatcher kind 11 to the UI thread. The answer to
 * the scanner permission request comes back to CallbackDispatcher kind 4.
 */
package com.elravan.app

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ActivityKeyMasterBinding
import app.dispatch.TaskDispatcher
import tasks.TaskRunnable

class KeyMasterActivity : AppCompatActivity() {
    lateinit var binding: ActivityKeyMasterBinding
    /**
     * This stays null until a brand is chosen, and startOperation will not run without one.
     */
    var selectedBrand: AlignmentItem? = null

    /**
     * It is registered in a field, so it exists before the activity starts.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackDispatcher(this, 4))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKeyMasterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnEraseKeys.setOnClickListener(KeyMasterClickListener(this, 0))
        binding.btnBack.setOnClickListener(KeyMasterClickListener(this, 1))
        binding.btnConnect.setOnClickListener(KeyMasterClickListener(this, 2))
        binding.btnReadId.setOnClickListener(KeyMasterClickListener(this, 3))
        binding.btnProgramKey.setOnClickListener(KeyMasterClickListener(this, 4))
        binding.btnProgramRemote.setOnClickListener(KeyMasterClickListener(this, 5))
        binding.modeGroup.setOnCheckedChangeListener(ConnectionModeListener(this, 1))
        binding.brandCard.setOnClickListener { showBrandPicker(this, 1, DialogClickListener(this, 2)) }

        showBrandPicker(this, 1, DialogClickListener(this, 2))
    }

    /** Prepends a coloured line to the log. */
    fun setStatus(text: String, colorHex: String) {
        // runOnUiThread runs the task at once on the main thread and posts it from any other
        // thread, so any thread may call this.
        runOnUiThread(TaskDispatcher(this, text, colorHex, 11))
    }

    /** Asks for the scanner permissions; a refusal is reported by CallbackDispatcher kind 4. */
    fun requestScannerPermissions() {
        // Both permissions are asked for together in one request.
        permissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
    }

    /** Logs the operation for the chosen car; with no scanner link it ends disconnected. */
    fun startOperation(operation: String) {
        val brand = selectedBrand
        if (brand == null) {
            showBrandPicker(this, 1, DialogClickListener(this, 2))
            return
        }
        // The status line is the operation, a colon and the brand's name, in the colour #00E5FF.
        setStatus("$operation: ${brand.name}", "#00E5FF")
        // This is also queued through runOnUiThread, so it runs after the status line above.
        runOnUiThread(TaskRunnable(this, 21))
    }
}
