package app.dispatch2

import N0.E_2
import N0.T_2
import N0.a0_2
import N0.g_2
import android.graphics.Color
import android.util.Pair
import android.widget.TextView

import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream

import androidx.concurrent.futures.k

import com.elravan.app.DiagnosisActivity
import com.elravan.app.KeyMasterActivity
import com.elravan.app.ProgressDao
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor

// `type` selects which deferred action runs with the three stored arguments.
class TaskDispatcher(val target: Any?, val first: Any?, val second: Any?, val type: Int) : Runnable {

    /**
     * Casts happen only here, so a target/first/second that doesn't match type throws
     * ClassCastException when run, not when queued.
     */
    override fun run() {

        when (type) {
            0 -> {
                val owner = target as T_2
                val items = (first as t3.I_2).i()
                val state = owner.c
                // Throws NullPointerException if state.t is unset.
                val player = state.t!!
                val tracker = state.d
                tracker.b = t3.L_2.p(items)
                // With an empty list, tracker.e and tracker.f keep whatever values they held
                // before.
                if (!items.isEmpty()) {
                    tracker.e = items[0] as V0.r_2
                    tracker.f = second as V0.r_2
                }
                // Built only on the first run; later runs reuse the existing tracker.d.
                if (tracker.d == null) {
                    tracker.d = D0.c_2.h(
                        player,
                        tracker.b as t3.L_2?,
                        tracker.e as V0.r_2?,
                        tracker.a as E0.W_2?
                    )
                }
                tracker.s((player as E_2).A())
            }
            1 -> {
                val listener = ((target as ProgressDao).parent as a0_2).i as O0.d_2
                val pair = first as Pair<*, *>
                listener.B(
                    pair.first as Int,
                    pair.second as V0.r_2,
                    second as V0.n_2
                )
            }
            2 -> {
                val collector = (target as P0.t_2).b.a.q
                val eventTime = collector.J()
                // Same path as type 4, except for the event code and the object built.
                collector.K(eventTime, 1009, O0.b_2(eventTime, first as E0.v_2, second as g_2))
            }
            3 -> {
                val dispatcher = target as Q0.d_2
                (first as V0.v_2).B(
                    dispatcher.a,
                    dispatcher.b,
                    (second as V0.n_2)
                )
            }
            4 -> {
                val collector = (target as P0.t_2).b.a.q
                val eventTime = collector.J()
                collector.K(eventTime, 1017, G1.a_2(eventTime, first as E0.v_2, second as g_2))
            }
            5 -> {
                DefaultSurfaceProcessor.l(
                    (target as DefaultSurfaceProcessor),
                    (first as Runnable),
                    (second as Runnable)
                )
            }
            6 -> {
                InternalImageProcessor.b(
                    (target as InternalImageProcessor),
                    (first as ImageProcessor.Request),
                    (second as k),
                )
            }
            7 -> {
                SurfaceProcessorNode.a(
                    (target as SurfaceProcessorNode),
                    (first as SurfaceEdge),
                    (second as Map.Entry<*, *>),
                )
            }
            8 -> {
                AudioSource.b(
                    (target as AudioSource),
                    (first as Executor),
                    (second as AudioSource.AudioSourceCallback),
                )
            }
            9 -> {
                BufferedAudioStream.e(
                    (target as BufferedAudioStream),
                    (first as AudioStream.AudioStreamCallback),
                    (second as Executor),
                )
            }
            10 -> {
                val activity = target as DiagnosisActivity
                (activity.binding.statusText as TextView).text = (first as String)
                (activity.binding.statusText as TextView).setTextColor(Color.parseColor((second as String)))
            }
            11 -> {
                val activity = target as KeyMasterActivity
                val existing = activity.binding.logText.text.toString()
                // The new line is prepended, so the log reads newest first. For example, existing
                // "a" and first "b" give "b\na".
                val displayText = (first as String) + "\n" + existing
                activity.binding.logText.setText(displayText)
                // The colour applies to the whole log, not just the new line.
                activity.binding.logText.setTextColor(Color.parseColor((second as String)))
            }
            12 -> {
                AsyncEventListener.a(
                    (target as AsyncEventListener<Any?>),
                    (first),
                    (second as FirebaseFirestoreException),
                )
            }
            13 -> {
                FirestoreClient.c(
                    (target as FirestoreClient),
                    (first as BundleReader),
                    (second as LoadBundleTask),
                )
            }
            14 -> {
                FirestoreClient.e(
                    (target as FirestoreClient),
                    (first as List<*>),
                    (second as TaskCompletionSource<*>),
                )
            }
            15 -> {
                FirestoreClient.i(
                    (target as FirestoreClient),
                    (first as String),
                    (second as TaskCompletionSource<*>),
                )
            }
            16 -> {
                AsyncQueue.b(
                    (target as Runnable),
                    (first as Array<Throwable?>),
                    (second as Semaphore),
                )
            }
            17 -> {
                AsyncQueue.c(
                    (target as Callable<*>),
                    (first as Executor),
                    (second as TaskCompletionSource<*>),
                )
            }
            else -> {
                val loader = target as S0.g_2

                val callback = first as u5.a_2
                val executorService = second as ThreadPoolExecutor

                try {
                    val config = j2.a_2.C(loader.a)
                    // A null config becomes an exception so the catch below reports it through the
                    // callback.
                    if (config == null) throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = config.b as n0.r_2
                    // The executor is assigned under the lock on metadataLoader.d.
                    synchronized(metadataLoader.d) { metadataLoader.f = executorService }
                    (config.b as n0.j_2).a(n0.m_2(callback, executorService))

                } catch (t: Throwable) {
                    // On any failure the callback is told and the executor is shut down. On
                    // success the executor is left running.
                    callback.Q(t)
                    executorService.shutdown()
                }
            }
        }
    }
}
