/*
 * Every exchange with the car runs as a coroutine step. The buttons wrap loadLanguage,
 * applyLanguage, saveLanguage or restoreLanguage in runStep, which runs the step in lifecycleScope
 * and logs any exception instead of crashing. Each step talks through exchange, which needs socket
 * to be set and runs SerialExchangeCoroutine on the IO dispatcher. The log always goes through
 * appendLog, which moves to the UI thread, and the backup is stored in the app_prefs shared
 * preferences under language_backup.
 */
package com.elravan.app

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.LanguageChangerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Reads and changes the language of the car's display through a Bluetooth OBD adapter, with a
 * backup of the value read, logging every exchange to the console.
 */
class LanguageChangerActivity : AppCompatActivity() {
    lateinit var binding: LanguageChangerBinding
    // The running connection attempt (DialogClickHandler kind 10 starts DeviceConnectTask)
    var connectJob: Job? = null
    /**
     * It is closed in onDestroy; while it is null, every exchange fails with an IOException that
     * runStep logs.
     */
    var socket: BluetoothSocket? = null
    // The last language value read from the car
    var currentLanguage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LanguageChangerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The spinner shows the language names in map order, English then Japanese, because
        // linkedMapOf keeps insertion order.
        binding.spinnerLanguage.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, LANGUAGES.keys.toList())
        binding.btnConnect.setOnClickListener { showDevices() }
        binding.btnReadLanguage.setOnClickListener { runStep { loadLanguage(this) } }
        binding.btnApplyLanguage.setOnClickListener {
            // The spinner holds exactly the map's keys, so getValue always finds the chosen name.
            val code = LANGUAGES.getValue(binding.spinnerLanguage.selectedItem as String)
            runStep { applyLanguage(this, code) }
        }
        binding.btnBackup.setOnClickListener { runStep { saveLanguage(this) } }
        binding.btnRestore.setOnClickListener { runStep { restoreLanguage(this) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A close error is ignored, because the screen is being destroyed anyway.
        try { socket?.close() } catch (e: IOException) {}
    }

    @SuppressLint("MissingPermission")
    fun showDevices() {
        // No adapter, a null bonded set or a SecurityException all end as an empty list, which is
        // logged instead of showing a dialog.
        val devices = try {
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.toList()
        } catch (e: SecurityException) {
            null
        } ?: emptyList()
        if (devices.isEmpty()) {
            appendLog("Hakuna scanner ya Bluetooth iliyounganishwa na simu")
            return
        }
        // A device without a name is listed by its address. The index tapped refers to the same
        // list that is passed to DialogClickHandler.
        AlertDialog.Builder(this)
            .setTitle(R.string.language_connect)
            .setItems(devices.map { it.name ?: it.address }.toTypedArray(), DialogClickHandler(10, this, devices))
            .show()
    }

    /** Adds a line to the console (app.support.TaskRunnable kind 21), from any thread. */
    fun appendLog(message: String) {
        runOnUiThread(app.support.TaskRunnable(21, this, message))
    }

    /** One command to the adapter and its reply; SerialExchangeCoroutine logs both. */
    suspend fun exchange(command: String): String {
        // The field is read once, so the whole exchange uses this socket even if the field changes
        // meanwhile.
        val s = socket ?: throw IOException("Unganisha scanner kwanza")
        return withContext(Dispatchers.IO) {
            // The blocking stream write and read run on Dispatchers.IO, away from lifecycleScope's
            // main dispatcher.
            SerialExchangeCoroutine(s.outputStream, s.inputStream, command, this@LanguageChangerActivity).run()
        }
    }

    fun runStep(step: suspend () -> Unit) {
        // Each tap starts its own coroutine, which ends when the activity's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            try {
                step()
            } catch (e: Exception) {
                // Any failure, such as the IOException for a missing socket, becomes one log line
                // with its message.
                appendLog("Hitilafu: ${e.message}")
            }
        }
    }

    companion object {
        // The display's language setting, read with 22 and written with 2E (UDS)
        const val LANGUAGE_DID = "A001"
        /**
         * Each name maps to the two-character value sent after the DID. A reply is looked up the
         * other way, from value to name.
         */
        val LANGUAGES = linkedMapOf("English" to "01", "Japanese" to "00")

        @JvmStatic
        suspend fun loadLanguage(activity: LanguageChangerActivity) {
            // Spaces are removed first, so a reply with spaces still matches the prefix.
            val reply = activity.exchange("22$LANGUAGE_DID").replace(" ", "")
            // Example: the reply 62 A0 01 01 becomes 62A00101, the text after 62A001 is 01, and 01
            // is looked up as English. A reply without 62A001 gives an empty string, which becomes
            // null.
            activity.currentLanguage = reply.substringAfter("62$LANGUAGE_DID", "").take(2).ifEmpty { null }
            val name = LANGUAGES.entries.firstOrNull { it.value == activity.currentLanguage }?.key
            // A value not in the map is logged as it is, and a null value as haijulikani.
            activity.appendLog("Lugha ya sasa: ${name ?: activity.currentLanguage ?: "haijulikani"}")
        }

        @JvmStatic
        suspend fun applyLanguage(activity: LanguageChangerActivity, language: String) {
            // The reply to 1003 is not checked, but if the exchange throws, the step stops there.
            activity.exchange("1003")
            val reply = activity.exchange("2E$LANGUAGE_DID$language").replace(" ", "")
            // Only a reply starting with 6E counts as accepted; anything else, including an empty
            // reply, is logged as refused.
            activity.appendLog(if (reply.startsWith("6E")) "Lugha imebadilishwa" else "Gari limekataa kubadilisha lugha")
        }

        @JvmStatic
        suspend fun saveLanguage(activity: LanguageChangerActivity) {
            // The backup always reads the car again instead of using an earlier currentLanguage.
            loadLanguage(activity)
            // If the read found nothing, any stored backup is left untouched.
            val value = activity.currentLanguage ?: return activity.appendLog("Hakuna thamani ya kuhifadhi")
            // apply writes in the background. The stored value is the two-character code, not the
            // display name.
            activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("language_backup", value).apply()
            activity.appendLog("Nakala imehifadhiwa: $value")
        }

        @JvmStatic
        suspend fun restoreLanguage(activity: LanguageChangerActivity) {
            // Without a stored backup no command is sent.
            val value = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("language_backup", null)
                ?: return activity.appendLog("Hakuna nakala iliyohifadhiwa")
            // Restoring is applyLanguage with the stored code, so it makes the same 6E check.
            applyLanguage(activity, value)
        }
    }
}
