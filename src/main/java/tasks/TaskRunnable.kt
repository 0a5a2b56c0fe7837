/*
 * Dispatches one deferred action by an integer kind onto an activity, adapter, detector or USB
 * connection holder passed as an untyped target. Most kinds make a single UI or state update, one
 * enqueues an API request, and one routes away from the splash screen. Kind 26 runs a blocking
 * read loop that fills a bounded packet queue until the holder's running flag clears. Kinds
 * outside 20 to 26 do nothing.
 */
package tasks

import android.content.Context
import android.content.Intent
import android.util.Log

import com.elravan.app.ApiProvider
import com.elravan.app.ConnectionHolder
import com.elravan.app.DiagnosisActivity
import com.elravan.app.KeyMasterActivity
import com.elravan.app.MagneticFieldDetector
import com.elravan.app.MainActivity
import com.elravan.app.MainDataCallback
import com.elravan.app.MultiTypeAdapter
import com.elravan.app.SelectionActivity
import com.elravan.app.SplashActivity
import com.elravan.app.WelcomeActivity

/**
 * Runs one action chosen by kind. The target must have the type that kind casts it to, or run()
 * throws ClassCastException.
 */
class TaskRunnable : Runnable {
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    constructor(target: Any?, kind: Int) : super() {
        this.target = target
        this.kind = kind
    }

    public override fun run() {
        val target = this.target
        when (this.kind) {
            20 -> {
                val activity = target as DiagnosisActivity
                val binding = activity.binding
                binding.connectButton.setText("UNGANISHA")
                activity.showStatus("SYSTEM DISCONNECTED", "#FF4444")
            }

            21 -> {
                (target as KeyMasterActivity).setStatus("SYSTEM DISCONNECTED", "#FF4444")
            }

            22 -> {
                (target as MagneticFieldDetector).calibrating = false
            }

            23 -> {
                val activity = target as MainActivity
                // The request is enqueued, so run() returns before the reply arrives, and
                // MainDataCallback then handles the reply for the activity.
                val call = ApiProvider.getService().getLatestBroadcast()
                call.enqueue(MainDataCallback(activity, 0))
            }

            24 -> {
                val splashActivity: SplashActivity = target as SplashActivity
                // A stored acceptance flag, false when absent, picks the selection screen or the
                // welcome screen; the splash is finished either way.
                if (splashActivity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("policy_accepted", false)) {
                    splashActivity.startActivity(
                        Intent(splashActivity, SelectionActivity::class.java),
                    )
                } else {
                    splashActivity.startActivity(Intent(splashActivity, WelcomeActivity::class.java))
                }
                splashActivity.finish()
            }

            25 -> {
                (target as MultiTypeAdapter).notifyDataSetChanged()
            }

            26 -> {
                val connectionHolder = target as ConnectionHolder
                // One buffer is reused for every transfer, so each packet is copied out before the
                // next read overwrites it.
                val buffer = ByteArray(1024)
                // The flag is checked once per pass, so a stop waits for the current transfer, up
                // to its 1000 ms timeout.
                while (connectionHolder.running.get()) {
                    val usbEndpoint = connectionHolder.inEndpoint
                    val usbDeviceConnection = connectionHolder.connection
                    if (usbEndpoint != null && usbDeviceConnection != null) {
                        try {
                            val bulkTransfer: Int =
                                usbDeviceConnection.bulkTransfer(usbEndpoint, buffer, 1024, 1000)
                            if (bulkTransfer > 0) {
                                var packet: ByteArray? = null
                                // With stripHeader, a 10-byte transfer yields an 8-byte packet and
                                // a transfer of exactly 2 bytes yields none. A 1-byte transfer
                                // falls through to a full copy.
                                if (connectionHolder.stripHeader && bulkTransfer >= 2) {
                                    // The first two bytes of each transfer are skipped
                                    val length: Int = bulkTransfer - 2
                                    if (length > 0) {
                                        val payload = ByteArray(length)
                                        System.arraycopy(buffer, 2, payload, 0, length)
                                        packet = payload
                                    }
                                } else {
                                    val copy: ByteArray? = ByteArray(bulkTransfer)
                                    System.arraycopy(buffer, 0, copy, 0, bulkTransfer)
                                    packet = copy
                                }
                                if (packet != null) {
                                    val queue = connectionHolder.dataQueue
                                    try {
                                        // A full queue drops its oldest packet
                                        if (!queue.offer(packet)) {
                                            queue.poll()
                                            queue.offer(packet)
                                        }
                                    } catch (e: Exception) {
                                        if (connectionHolder.running.get()) {
                                            Log.e("UsbConnection", "Read loop error", e)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Errors are logged only while running, so failures caused by shutting
                            // the connection down stay silent.
                            if (connectionHolder.running.get()) {
                                Log.e("UsbConnection", "Read loop error", e)
                            }
                        }
                    } else {
                        // Until the endpoint and connection are both set, the loop polls every 100
                        // ms instead of spinning.
                        Thread.sleep(100)
                    }
                }
            }
        }
    }
}

