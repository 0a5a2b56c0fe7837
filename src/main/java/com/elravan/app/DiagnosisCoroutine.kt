/*
 * Runs the diagnosis connection sequence: it connects over the transport whose radio button is
 * checked, then probes the adapter level and reads the VIN and voltage. If the first probe throws,
 * it switches to LEVEL_1_ELM327 and probes again. It then logs tool usage for a signed-in user and
 * starts the poll loop. Hardware work runs on Dispatchers.IO, and status updates stay in the
 * caller's context.
 */
package com.elravan.app

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiagnosisCoroutine(private val activity: DiagnosisActivity) {
    suspend fun run() {
        activity.showStatus("AUTHENTICATING HARDWARE...", "#FFD700")
        val binding = activity.binding
        when {
            // If no radio button is checked, no connection is attempted and the sequence still
            // continues.
            binding.rbBluetooth.isChecked -> withContext(Dispatchers.IO) { BluetoothConnector(activity).run(this) }
            binding.rbWifi.isChecked -> withContext(Dispatchers.IO) { connectWifi(activity) }
            binding.rbUsb.isChecked -> withContext(Dispatchers.IO) { UsbConnector(activity).run(this) }
        }
        
        // After connection, show the detected adapter level
        activity.showStatus("HARDWARE LEVEL: ${ObdAdapterHelper.adapterLevel.name.replace("_", " ")}", "#0095F6")
        
        try {
            withContext(Dispatchers.IO) { LevelProbe(activity).run(this) }
        } catch (e: Exception) {
            // Fall back to Universal Mode and try once more
            activity.showStatus("FAILSAFE: SWITCHING TO UNIVERSAL MODE...", "#FFD700")
            Log.w("ObdConnection", "Initiating hardware fallback to Level 1 (Universal Mode)")
            ObdAdapterHelper.adapterLevel = AdapterLevel.LEVEL_1_ELM327
            
            // Short pause before retrying
            delay(500)
            // If this second probe also fails, the exception leaves run, so the VIN read and
            // polling are skipped.
            withContext(Dispatchers.IO) { LevelProbe(activity).run(this) }
        }
        
        withContext(Dispatchers.IO) { readVinAndVoltage(activity) }
        
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            ApiClient.getService().logToolUsage(uid, "Vehicle Diagnosis").enqueue(ImageUtils(8))
        }
        
        activity.showStatus("DIAGNOSTIC LINK ESTABLISHED \u2705", "#4CAF50")
        activity.binding.connectButton.setText("KATA")
        // Any earlier poll job is cancelled first, so only one loop polls the adapter.
        activity.pollJob?.cancel()
        // The job is launched in lifecycleScope, so it outlives this coroutine and ends with the
        // activity's lifecycle.
        activity.pollJob = activity.lifecycleScope.launch(Dispatchers.IO) { DiagnosisPollLoop(activity).run(this) }
    }
}
