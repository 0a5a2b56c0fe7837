package app.support

import analytics.EventLambda
import app.dispatch.Listener
import app.dispatch2.DashboardEvent
import app.dispatch2.PlaybackUpdate
import app.dispatch2.PlayerEngine
import app.dispatch2.PlayerException
import app.dispatch2.PlaylistSnapshot
import app.dispatch2.QueuedMessage
import app.dispatch2.SourceHolder
import app.dispatch2.SurfaceListener
import app.dispatch3.Releasable
import callbacks.EventAction
import codecs.EventHolder
import dialog.AlertDialogBuilder
import extractor.SeekIndex
import extractor.SeekMapAdapter
import futures.ProviderFuture
import media.DashboardAdapter
import media.MediaTimeline
import observers.TypeListener
import renderer.DataHolder
import renderer.EventRelay
import renderer.MediaEvent
import renderer.RelayRunnable
import source.KnownDurationSeekMap
import source.SampleStreamRenderer
import startup.AsyncHandlers
import startup.ProfileInstallRunnable

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.widget.TextView

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.impl.utils.Threads
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity

import com.elravan.app.AlignmentActivity
import com.elravan.app.AlignmentCameraHandler
import com.elravan.app.BrightPixelAnalyzer
import com.elravan.app.ColorScannerActivity
import com.elravan.app.ColorScannerAnalyzer
import com.elravan.app.DiagnosisActivity
import com.elravan.app.LanguageChangerActivity
import com.elravan.app.TrackerHunterActivity
import com.elravan.app.TrackerHunterCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.internal.InternalTokenResult

import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

// Runs one of several posted tasks, chosen by kind, on the given target and argument.
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
): Runnable {
    /**
     * target and argument must have the types that the chosen kind casts them to; otherwise run
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val type = (target as TypeObserver).currentType()
                (argument as TypeListener).onTypeChanged(type)
            }

            1 -> (target as Listener).onTypefaceLoaded(argument as Typeface?)

            2 -> {
                val player = target as PlayerEngine
                val playbackInfoUpdate = argument as PlaybackUpdate
                // The update is applied only once every outstanding operation has been
                // acknowledged, that is, when the pending count reaches zero.
                player.pendingAcks -= playbackInfoUpdate.operationAcks
                val n = player.pendingAcks
                if (playbackInfoUpdate.hasDiscontinuity) {
                    player.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason
                    player.hasPendingDiscontinuity = true
                }
                if (playbackInfoUpdate.hasPlayWhenReadyReason) {
                    player.pendingPlayWhenReadyReason = playbackInfoUpdate.playWhenReadyReason
                }
                if (n == 0) {
                    val timeline = playbackInfoUpdate.playbackState.timeline
                    // Masked window and position are reset when the timeline changes from
                    // non-empty to empty.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val list = (timeline as PlaylistSnapshot).timelines.asList()
                        // Each source holder takes the child timeline at its own index, so both
                        // lists must be the same length.
                        CheckUtil.checkState(list.size == player.mediaSourceHolders.size)
                        for (i in list.indices) {
                            val mediaSourceHolder = player.mediaSourceHolders[i] as SourceHolder
                            mediaSourceHolder.timeline = list[i] as MediaTimeline
                        }
                    }
                    // -9223372036854775807 (Long.MIN_VALUE + 1) is the unset-position marker, kept
                    // when no discontinuity is reported.
                    var positionUs = -9223372036854775807L
                    var z = true
                    if (player.hasPendingDiscontinuity) {
                        // The discontinuity is not reported when the period is unchanged and the
                        // requested position equals the current one.
                        if (playbackInfoUpdate.playbackState.periodId == player.playbackState.periodId &&
                            playbackInfoUpdate.playbackState.requestedPositionUs == player.playbackState.positionUs
                        ) {
                            z = false
                        }
                        if (z) {
                            if (!timeline.isEmpty() && !playbackInfoUpdate.playbackState.periodId.isAd()) {
                                val state = playbackInfoUpdate.playbackState
                                val mediaPeriodId = state.periodId
                                val l2 = state.requestedPositionUs
                                val period = player.period
                                timeline.getPeriod(mediaPeriodId.periodUid, period)
                                // Converts the period-relative request to a window position. For
                                // example, 2,000,000 µs plus a period offset of 500,000 µs gives
                                // 2,500,000 µs. Ad periods and empty timelines use the requested
                                // position directly.
                                positionUs = l2 + period.positionInWindowUs
                            } else {
                                positionUs = playbackInfoUpdate.playbackState.requestedPositionUs
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        z = false
                    }
                    // Cleared before updatePlaybackState so the next update starts without a stale
                    // discontinuity.
                    player.hasPendingDiscontinuity = false
                    player.updatePlaybackState(
                        playbackInfoUpdate.playbackState,
                        1,
                        player.pendingPlayWhenReadyReason,
                        z,
                        player.pendingDiscontinuityReason,
                        positionUs,
                        -1,
                        false
                    )
                }
            }

            3 -> {
                val playerMessage = argument as QueuedMessage
                try {
                    synchronized(playerMessage) {}
                    try {
                        playerMessage.target.handleMessage(playerMessage.type, playerMessage.payload)
                    } finally {
                        // Marked processed even when delivery throws, so anything waiting on the
                        // message is released.
                        playerMessage.markAsProcessed(true)
                    }
                } catch (playerException: PlayerException) {
                    CheckUtil.logError(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        playerException
                    )
                    // Logged, then rethrown unchecked on the thread running this task.
                    throw RuntimeException(playerException)
                }
            }

            4 -> {
                val relay = target as EventRelay
                val str = argument as String?
                val eventCollector = relay.listener.player.analytics
                val stamp = eventCollector.currentStamp()
                eventCollector.reportEvent(
                    stamp,
                    1012,
                    EventLambda(stamp, str, 22)
                )
            }

            5 -> {
                val eventHolder = target as EventHolder
                val eventRelay = (eventHolder.owner as DataHolder).eventRelay
                val handler = eventRelay.handler
                // Without a handler the event is dropped.
                if (handler != null) {
                    handler.post(RelayRunnable(eventRelay, argument as MediaEvent?, 1))
                }
            }

            6 -> {
                val context = argument as Context?
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val delay = Random().nextInt(Math.max(1000, 1))
                // nextInt(1000) yields 0–999, so the install runs 5000–5999 ms later.
                handler.postDelayed(ProfileInstallRunnable(context, 0), (delay + 5000).toLong())
            }

            7 -> {
                val runnable = target as Runnable
                val releasable = argument as Releasable
                try {
                    runnable.run()
                } finally {
                    // release always runs, even if the runnable throws.
                    releasable.release()
                }
            }

            8 -> {
                val sampleStreamRenderer = target as SampleStreamRenderer
                val headers = sampleStreamRenderer.streamHeaders
                val seekMap2 = argument as SeekIndex
                // When stream headers exist, the given index is replaced by a SeekMapAdapter with
                // the unset marker.
                sampleStreamRenderer.seekMap = if (headers == null) {
                    seekMap2
                } else {
                    SeekMapAdapter(-9223372036854775807L)
                }
                // When the index has no duration but the renderer already knows one, the map is
                // wrapped so that duration is used.
                if (seekMap2.getDurationUs() == -9223372036854775807L &&
                    sampleStreamRenderer.durationUs != -9223372036854775807L
                ) {
                    sampleStreamRenderer.seekMap =
                        KnownDurationSeekMap(sampleStreamRenderer, sampleStreamRenderer.seekMap)
                }
                sampleStreamRenderer.durationUs = sampleStreamRenderer.seekMap.getDurationUs()
                // Live means the length is unknown and the index gives no duration. The data type
                // is 7 when live, otherwise 1.
                sampleStreamRenderer.live =
                    !sampleStreamRenderer.lengthKnown && seekMap2.getDurationUs() == -9223372036854775807L
                sampleStreamRenderer.dataType = if (sampleStreamRenderer.live) 7 else 1
                val j = sampleStreamRenderer.durationUs
                val seekable = seekMap2.isSeekable()
                sampleStreamRenderer.sourceListener.onSourceInfoRefreshed(seekable, sampleStreamRenderer.live, j)
                // Preparation finishes only once, on the first seek map.
                if (!sampleStreamRenderer.prepared) {
                    sampleStreamRenderer.maybeFinishPrepare()
                }
            }

            9 -> {
                val relay = target as EventRelay
                val player = relay.listener.player
                val dashboardAdapter = argument as DashboardAdapter?
                player.videoSize = dashboardAdapter
                val event = DashboardEvent(dashboardAdapter)
                player.listeners.sendEvent(25, event)
            }

            10 -> {
                val relay = target as EventRelay
                val exc = argument as Exception?
                val eventCollector = relay.listener.player.analytics
                val stamp = eventCollector.currentStamp()
                eventCollector.reportEvent(
                    stamp,
                    1030,
                    EventAction(stamp, exc, 13)
                )
            }

            11 -> {
                val relay = target as EventRelay
                val error = argument as String?
                val eventCollector = relay.listener.player.analytics
                val stamp = eventCollector.currentStamp()
                eventCollector.reportEvent(
                    stamp,
                    1019,
                    EventAction(stamp, error, 21)
                )
            }

            12 -> {
                val textureHolder = target as TextureHolderAlias
                val surfaceTexture = textureHolder.surfaceTexture
                val surface = textureHolder.surface
                val onCreateSurface = argument as SurfaceTexture
                val surface2 = Surface(onCreateSurface)
                // New surface first, then every listener is moved to it, and only then are the old
                // texture and surface released. Releasing earlier would leave players on a
                // released surface.
                textureHolder.surfaceTexture = onCreateSurface
                textureHolder.surface = surface2
                // The copy-on-write list lets listeners change during this loop.
                for (listener in textureHolder.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                    listener.player.setVideoOutput(surface2)
                }
                surfaceTexture?.release()
                surface?.release()
            }

            13 -> Threads.a(target as Runnable, argument as CountDownLatch)

            14 -> AudioSource.d(target as AudioSource, argument as BufferProvider)

            15 -> AudioSource.c(target as AudioSource.AudioSourceCallback, argument as Throwable)

            16 -> AudioSource.f(target as AudioSource, argument as androidx.concurrent.futures.k<Void>)

            17 -> AudioSource.i(target as AudioSource, argument as AudioSource.AudioSourceCallback)

            18 -> {
                // get() blocks until the camera provider is available.
                val cameraProvider = (target as ProviderFuture<*>).get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val alignmentActivity = argument as AlignmentActivity
                preview.setSurfaceProvider(alignmentActivity.binding.previewView.surfaceProvider)
                // Backpressure 0 is ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST: frames arriving while
                // the analyzer is busy are dropped.
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(0).build()
                analysis.setAnalyzer(alignmentActivity.cameraExecutor, AlignmentCameraHandler(alignmentActivity))
                try {
                    // Unbinding first clears use cases from any earlier bind before binding the
                    // new ones.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        alignmentActivity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        analysis
                    )
                    // Called only after binding succeeds. A failure is only logged.
                    alignmentActivity.onCameraBound()
                } catch (e: Exception) {
                    Log.e("Alignment", "Binding failed", e)
                }
            }

            19 -> {
                val cameraProvider2 = (target as ProviderFuture<*>).get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val colorScannerActivity = argument as ColorScannerActivity
                val previewView = colorScannerActivity.binding.previewView as PreviewView
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(0).build()
                analysis.setAnalyzer(colorScannerActivity.cameraExecutor, ColorScannerAnalyzer(colorScannerActivity))
                // The analysis is stored on the activity before binding, and that same stored
                // instance is bound.
                colorScannerActivity.imageAnalysis = analysis
                try {
                    cameraProvider2.unbindAll()
                    cameraProvider2.bindToLifecycle(
                        colorScannerActivity,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        colorScannerActivity.imageAnalysis
                    )
                } catch (e: Exception) {
                    Log.e("ColorScanner", "Use case binding failed", e)
                }
            }

            20 -> {
                val activityDiagnosisBinding = (target as DiagnosisActivity).binding
                val str2 = argument as String
                // Values shorter than 5 characters are shown as "ERROR".
                val text = if (str2.length < 5) "ERROR" else str2
                (activityDiagnosisBinding.tvManualValue as TextView).text = text
            }

            21 -> {
                val languageChangerActivity = target as LanguageChangerActivity
                val activityLanguageChangerBinding = languageChangerActivity.binding
                val sb = StringBuilder()
                // Each message is appended on a new line prefixed with "> ". A null argument
                // appears as "null".
                val log = sb.append((languageChangerActivity.binding.tvConsoleLog as TextView).text)
                    .append("\n> ")
                    .append(argument as String?)
                    .toString()
                (activityLanguageChangerBinding.tvConsoleLog as TextView).text = log
            }

            22 -> {
                val builder = AlertDialogBuilder(target as Context)
                    .setTitle("\u26a0\ufe0f Infrastructure Security Alert")
                // The message may be null.
                builder.params.message = argument as String?
                builder.setPositiveButton("ACKNOWLEDGE", null)
                val dialog: Dialog = builder.create()
                dialog.show()
            }

            23 -> {
                val cameraProvider3 = (target as ProviderFuture<*>).get() as ProcessCameraProvider
                val build4 = Preview.Builder().build()
                val trackerHunterActivity = argument as TrackerHunterActivity
                val previewView2 = trackerHunterActivity.binding.previewView as PreviewView
                build4.setSurfaceProvider(previewView2.surfaceProvider)
                val analysis = ImageAnalysis.Builder().setBackpressureStrategy(0).build()
                val callback = TrackerHunterCallback(trackerHunterActivity, 2)
                val brightPixelAnalyzer = BrightPixelAnalyzer(callback)
                analysis.setAnalyzer(trackerHunterActivity.cameraExecutor, brightPixelAnalyzer)
                // This screen uses the front camera. Binding failures are ignored without logging.
                val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                try {
                    cameraProvider3.unbindAll()
                    cameraProvider3.bindToLifecycle(
                        trackerHunterActivity,
                        cameraSelector,
                        build4,
                        analysis
                    )
                } catch (unused3: Exception) {
                }
            }

            // Kinds 13–17 and 24–28 only forward target and argument, cast as shown, to static
            // helpers. Any kind above 28 reaches the final branch.
            24 -> DefaultFirebaseAppCheck.a(target as DefaultFirebaseAppCheck, argument as AppCheckToken)

            25 -> DefaultFirebaseAppCheck.g(
                target as DefaultFirebaseAppCheck,
                argument as TaskCompletionSource<Void>
            )

            26 -> AndroidAppCheckTokenProvider.f(
                target as TokenProvider.TokenChangeListener,
                argument as AppCheckTokenResult
            )

            27 -> AndroidAuthTokenProvider.c(
                target as TokenProvider.TokenChangeListener,
                argument as InternalTokenResult
            )

            28 -> ActivityScope.a(target as FragmentActivity, argument as Runnable)

            else -> ActivityScope.b(target as Activity, argument as Runnable)
        }
    }
}

private typealias TextureHolderAlias = video.TextureHolder
