package tasks

import host.HostState

import overlay.OverlayCallback
import overlay.OverlayController

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.ComponentActivity
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.SilentAudioStream
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import app.adapter.SettingsDialog
import adapter.ToggleHandler
import analytics.AnalyticsCollector
import analytics.PlayerReleasedEvent
import codec.CodecCallback
import com.elravan.app.ApiProvider
import com.elravan.app.ConnectionHolder
import com.elravan.app.DiagnosisActivity
import com.elravan.app.KeyMasterActivity
import com.elravan.app.MainActivity
import com.elravan.app.MainDataCallback
import com.elravan.app.MultiTypeAdapter
import com.elravan.app.SelectionActivity
import com.elravan.app.ShakeDetector
import com.elravan.app.SplashActivity
import com.elravan.app.WelcomeActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.firestore.ListenerRegistration
import concurrent.Completer
import handlers.HandlerTask
import playback.PlaybackMonitor
import playback.PlaybackState
import app.dispatch2.PlayerHolder
import runnables.IndexedRunnable
import video.SurfaceHost

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs one action chosen by kind. The target must have the type that kind casts it to, or run()
 * throws ClassCastException. Any kind above 28 treats the target as a ListenerRegistration.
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
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // 0x1C is 28, so from API 28 on recreate() is called directly.
                    if (Build.VERSION.SDK_INT >= 0x1C) {
                        activity.recreate()
                    } else {
                        // Older releases relaunch the activity through the activity thread by reflection
                        val needsRelaunch: Boolean = Build.VERSION.SDK_INT in 26..27
                        // On API 26 and 27 the relaunch method is required. Without it the
                        // reflective path is skipped and plain recreate() runs.
                        val relaunchMethod = ActivityRecreator.requestRelaunchMethod
                        var canRecreate = true
                        if (needsRelaunch) {
                            if (relaunchMethod == null) {
                                canRecreate = false
                            }
                        }
                        // The condition is true only when the reflective path ran. A missing token
                        // or thread, or any throw, falls through to plain recreate().
                        if (
                            canRecreate &&
                            (ActivityRecreator.performStopMethod != null || ActivityRecreator.legacyPerformStopMethod != null) &&
                            try {
                                val token: Any? = ActivityRecreator.tokenField.get(activity)
                                val activityThread: Any? =
                                    if (token != null) ActivityRecreator.mainThreadField.get(activity) else null
                                if (token == null || activityThread == null) {
                                    false
                                } else {
                                    val application = activity.getApplication()
                                    val callbacks = RecreationCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val mainHandler = ActivityRecreator.mainHandler
                                    // The callbacks are registered and posted before the relaunch.
                                    // The second post sits in finally, so it is queued even if the
                                    // relaunch throws.
                                    mainHandler.post(HandlerTask(2, callbacks, token))
                                    try {
                                        if (needsRelaunch) {
                                            relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        mainHandler.post(HandlerTask(application, callbacks, 3, false))
                                    }
                                    true
                                }
                            } catch (e: Throwable) {
                                false
                            }
                        ) {
                            return
                        }
                        activity.recreate()
                    }
                }
            }

            1 -> (target as ToggleHandler).setState(false)
            2 -> (target as SettingsDialog).refresh()
            3 -> (target as CarouselLayoutManager).i0()
            4 -> {
                val controller = target as OverlayController
                val popup = controller.popup
                if (popup != null) {
                    val hostState = popup.owner as HostState
                    // The popup is dismissed only when its host is neither closed nor closing. The
                    // pending action is cleared in every case.
                    if (!hostState.closed) {
                        if (!hostState.closing) {
                            popup.dismiss()
                        }
                    }
                }
                controller.pendingAction = null
            }

            5 -> {
                val owner = (target as OverlayCallback).owner
                val host = owner.host
                val action = IndexedRunnable(owner, 13)
                (host as OverlayController).post(action)
            }

            6 -> {
                val collector = target as AnalyticsCollector
                val eventTime = collector.currentEventTime()
                // The release event is sent before the listeners are released, so they still
                // receive it.
                collector.sendEvent(eventTime, 1028, PlayerReleasedEvent(eventTime))
                collector.listeners.release()
            }

            7 -> {
                val monitor = target as PlaybackMonitor
                // 300000 ms is five minutes. Once that is reached, the session state is marked
                // expired and the count restarts from zero.
                if (monitor.elapsedMs >= 300000L) {
                    ((monitor.session.state) as PlaybackState).expired = true
                    monitor.elapsedMs = 0L
                }
            }

            8 -> {
                val callback = target as CodecCallback
                synchronized(callback.lock) {
                    if (!callback.shutDown) {
                        // Each run consumes one pending flush. Only a count of exactly zero
                        // flushes, and a negative count records an IllegalStateException instead.
                        // The inner lock on the same object is reentrant.
                        val pending = callback.pendingFlushCount
                        val remaining = pending - 1
                        callback.pendingFlushCount = remaining
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                val illegalStateException: IllegalStateException =
                                    IllegalStateException()
                                synchronized(callback.lock) {
                                    callback.internalException = illegalStateException
                                }
                            } else {
                                callback.flushInternal()
                            }
                        }
                    }
                }
            }

            9 -> {
                val view = target as View
                val inputMethodManager: InputMethodManager =
                    (view.context.getSystemService("input_method")) as InputMethodManager
                inputMethodManager.showSoftInput(view, 0)
            }

            10 -> {
                val surfaceHost = target as SurfaceHost
                val surface = surfaceHost.surface
                // Players are detached only when a surface exists, and before it is released. Both
                // fields are then cleared, so a repeated run finds nothing to release.
                if (surface != null) {
                    for (listener in surfaceHost.surfaceListeners as CopyOnWriteArrayList<PlayerHolder>) {
                        listener.player.setVideoOutput(null)
                    }
                }
                val surfaceTexture = surfaceHost.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                surfaceHost.surfaceTexture = null
                surfaceHost.surface = null
            }

            11 -> {
                (target as ComponentActivity).invalidateMenu()
            }

            12 -> {
                val executor = target as androidx.activity.l
                val runnable = executor.b
                // The runnable runs at most once. It is cleared only after run() returns, so a
                // throw leaves it set.
                if (runnable != null) {
                    runnable.run()
                    executor.b = null
                }
            }

            13 -> {
                androidx.activity.m_2.a(target as androidx.activity.m_2)
            }

            14 -> {
                (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            }

            15 -> {
                (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            }

            16 -> {
                DeferrableSurfaces.d(target as Completer)
            }

            17 -> {
                ProcessCameraProvider.d(target as ProcessCameraProvider)
            }

            18 -> {
                SilentAudioStream.a(target as AudioStream.AudioStreamCallback)
            }

            19 -> {
                val owner = target as ProcessLifecycleOwner
                val resumed = owner.resumedCounter
                val lifecycleOwner = owner.registry
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP follows only when nothing
                // is started and a pause was already sent.
                if (resumed == 0) {
                    owner.pauseSent = true
                    lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }

            20 -> {
                val activity = target as DiagnosisActivity
                val binding = activity.binding
                (binding.connectButton as MaterialButton).setText("UNGANISHA")
                activity.setStatus("SYSTEM DISCONNECTED", "#FF4444")
            }

            21 -> {
                val flags: Int = KeyMasterActivity.defaultFlags
                (target as KeyMasterActivity).setStatus("SYSTEM DISCONNECTED", "#FF4444")
            }

            22 -> {
                (target as ShakeDetector).smoothing = false
            }

            23 -> {
                val flags: Int = MainActivity.defaultFlags
                val activity = target as MainActivity
                val call = ApiProvider.getService().fetchMainData()
                call.enqueue(MainDataCallback(activity, 0))
            }

            24 -> {
                val flags: Int = SplashActivity.defaultFlags
                val splashActivity: SplashActivity = target as SplashActivity
                // Either branch finishes the splash activity, so it does not stay behind the next
                // one.
                if (splashActivity.getSharedPreferences("app_prefs", 0).getBoolean("policy_accepted", false)) {
                    splashActivity.startActivity(
                        Intent(splashActivity, SelectionActivity::class.java),
                    )
                } else {
                    splashActivity.startActivity(Intent(splashActivity, WelcomeActivity::class.java))
                }
                splashActivity.finish()
            }

            25 -> {
                (target as MultiTypeAdapter).refresh()
            }

            // Blocks the calling thread until running is cleared. Each read waits up to 1000 ms.
            // Without an endpoint or connection it polls every 100 ms.
            26 -> {
                val connectionHolder = target as ConnectionHolder
                val buffer = ByteArray(1024)
                while (connectionHolder.running.get()) {
                    val usbEndpoint = connectionHolder.inEndpoint
                    val usbDeviceConnection = connectionHolder.connection
                    if (usbEndpoint != null && usbDeviceConnection != null) {
                        try {
                            val bulkTransfer: Int =
                                usbDeviceConnection.bulkTransfer(usbEndpoint, buffer, 1024, 1000)
                            if (bulkTransfer > 0) {
                                var packet: ByteArray? = null
                                // With stripHeader, a 10-byte transfer gives an 8-byte packet and
                                // a 2-byte transfer gives none. A 1-byte transfer skips this
                                // branch and is copied whole.
                                if (connectionHolder.stripHeader && bulkTransfer >= 2) {
                                    // The first two bytes of each transfer are skipped
                                    val length: Int = bulkTransfer - 2
                                    if (length > 0) {
                                        val payload = ByteArray(length)
                                        System.arraycopy(buffer, 2, payload, 0, length)
                                        packet = payload
                                    }
                                } else {
                                    // Each packet is copied out, since the buffer is overwritten
                                    // by the next read.
                                    val copy: ByteArray? = ByteArray(bulkTransfer)
                                    System.arraycopy(buffer, 0, copy, 0, bulkTransfer)
                                    packet = copy
                                }
                                if (packet != null) {
                                    val queue = connectionHolder.readQueue
                                    try {
                                        // A full queue drops its oldest packet
                                        if (!queue.offer(packet)) {
                                            queue.poll()
                                            queue.offer(packet)
                                        }
                                    } catch (e: Exception) {
                                        // Errors after running clears are not logged.
                                        if (connectionHolder.running.get()) {
                                            Log.e("UsbConnection", "Read loop error", e)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A read failure is logged while running and the loop tries again. It
                            // does not end the loop.
                            if (connectionHolder.running.get()) {
                                Log.e("UsbConnection", "Read loop error", e)
                            }
                        }
                    } else {
                        Thread.sleep(100)
                    }
                }
            }

            27 -> {
                (target as com.google.android.material.timepicker.e_2).m()
            }

            28 -> {
                DefaultTokenRefresher.b(target as DefaultTokenRefresher)
            }

            else -> {
                (target as ListenerRegistration).remove()
            }
        }
    }
}
