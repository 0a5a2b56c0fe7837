package app.dispatch2

import L3.w0_2
import N0.B_2
import N0.a_2
import N0.v_2
import N3.A0_2
import N3.C0_2
import N3.i1_2
import N3.p2_2
import N3.x0_2
import N3.z0_2
import S0.i_2

import android.content.Context
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import android.widget.Toast

import app.update.UpdatePrompt

import com.elravan.app.AppVersionResponse
import com.elravan.app.DashboardDialogClickListener

import j.g_2

import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.concurrent.ScheduledFuture

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Shared holder; what the fields hold depends on the constructor used.
class VersionCheckCallback : p2_2, i1_2, i_2, Callback<AppVersionResponse> {

    /**
     * What primary holds depends on the constructor: a wrapper, the application context, a
     * context, a value or a lock.
     */
    @JvmField
    val primary: Any?
    @JvmField
    var secondary: Any? = null
    @JvmField
    var flag: Boolean = false

    /**
     * Only this constructor starts with flag set to true.
     */
    constructor(i: Int) {
        primary = v_2(i, 2)
        secondary = v_2(i, 3)
        flag = true
    }

    constructor(
        context: Context,
        handler: Handler,
        playerHolder: B_2,
    ) {
        this.primary = context.applicationContext
        this.secondary = a_2(this, handler, playerHolder)
    }

    constructor(
        context: Context,
        showToast: Boolean,
        onDone: (() -> Unit)?
    ) {
        this.primary = context
        this.flag = showToast
        this.secondary = onDone
    }

    constructor(
        value: Any?,
    ) {
        this.primary = value
    }

    /**
     * Here primary is the lock used by setPendingFuture, and secondary holds the value.
     */
    constructor(value: Any?, lock: Any?) {
        this.secondary = value
        this.flag = false
        this.primary = lock
    }

    @Throws(IOException::class)
    override fun i(configuration: S0.h_2): S0.b_2 {
        val name = configuration.a.a
        var adapter: S0.b_2? = null
        var codec: MediaCodec? = null
        try {
            H0.b_2.b("createCodec:" + name)
            codec = MediaCodec.createByCodecName(name)
            var flags = 0
            val callbackHandler: S0.k
            // A first value below 34 always takes the second branch, whatever flag is.
            if (flag && (if (H0.E_2.a < 34) false else E0.L_2.i(configuration.c.m))) {
                callbackHandler = C0.i_2(codec, 27)
                flags = 4
            } else {
                callbackHandler = S0.d_2(codec, (secondary as s3.r_2).get() as HandlerThread)
            }
            adapter = S0.b_2(codec, (primary as s3.r_2).get() as HandlerThread, callbackHandler)
            H0.b_2.q()
            S0.b_2.a(adapter, configuration.b, configuration.d, configuration.e, flags)
            return adapter
        } catch (e: Exception) {
            // If the adapter was never built, only the raw codec is released. Otherwise the
            // adapter is released instead. The exception is always rethrown.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    override fun c() {
        val subchannel = secondary as C0_2
        subchannel.j.g(2, "READY")
        subchannel.k.execute(A0_2(this, 0))
    }

    fun unregisterReceiver2() {
        // flag prevents a second unregister and is cleared after the first.
        if (flag) {
            val context = primary as Context
            context.unregisterReceiver((secondary as a_2))
            flag = false
        }
    }

    override fun e() {
        // flag is set in j(). The message gives the required order.
        j2.a_2.s(flag, "transportShutdown() must be called before transportTerminated().")
        val subchannel = secondary as C0_2
        val transport = primary as N3.I_2
        subchannel.j.h(2, "{0} Terminated", transport.f())
        subchannel.h.c.remove(java.lang.Long.valueOf(transport.f().c))
        val executor = subchannel.k
        executor.execute(x0_2(subchannel, transport as z0_2, false))
        executor.execute(A0_2(this, 1))
    }

    fun setPendingFuture(scheduledFuture: ScheduledFuture<*>) {
        // Throws NullPointerException if primary is null. A future is stored only while flag is
        // false.
        synchronized(primary!!) {
            if (!flag) {
                secondary = scheduledFuture
            }
        }
    }

    override fun j(reason: w0_2) {
        val subchannel = secondary as C0_2
        subchannel.j.h(2, "{0} SHUTDOWN with {1}", (primary as N3.I_2).f(), C0_2.j(reason))
        flag = true
        subchannel.k.execute(N3.e_2(18, this, reason))
    }

    override fun next(): InputStream? {
        // primary runs once, on the first call. After that, calls only poll, which returns null
        // when the deque is empty.
        if (!flag) {
            val runnable = primary as Runnable
            runnable.run()
            flag = true
        }
        return (((secondary as A.c_2).c as A.c_2).d as ArrayDeque<*>).poll() as InputStream?
    }

    override fun o(active: Boolean) {
        val transport = primary as N3.I_2 as z0_2
        val subchannel = secondary as C0_2
        subchannel.k.execute(x0_2(subchannel, transport, active))
    }

    override fun onFailure(call: Call<AppVersionResponse>, t: Throwable) {
        (secondary as (() -> Unit)?)?.invoke()
    }

    override fun onResponse(call: Call<AppVersionResponse>, response: Response<AppVersionResponse>) {
        // onDone is skipped when the body is null or the dialog is shown. It runs on an
        // unsuccessful response and from onFailure.
        val onDone = secondary as (() -> Unit)?

        if (response.isSuccessful) {
            val body = response.body() ?: return

            val versionCode = body.versionCode
            // A missing minVersionCode defaults to 1, which makes the update optional. For
            // example, versionCode 100 with min 95 is mandatory, while min 94 is optional.
            val minVersionCode = body.minVersionCode ?: 1
            val context = primary as Context

            // 94 is the version code of this build
            if (versionCode > 94) {
                val isMandatory = 94 < minVersionCode
                UpdatePrompt.showUpdateDialog2 = true

                val alert = g_2(context)
                    .setTitle(if (isMandatory) "Update ya Lazima \ud83d\udea8" else "Toleo Jipya Linapatikana! \ud83d\ude80")
                val message = if (isMandatory)
                    "Hili toleo limeacha kufanya kazi. Tafadhali pakua toleo jipya la GRIP ili kuendelea."
                else
                    "Tafadhali pakua toleo jipya la GRIP ili kuendelea."
                val params = alert.a
                params.f = message
                params.m = !isMandatory
                alert.d("UPDATE SASA", DashboardDialogClickListener(context, versionCode, 2))

                // A mandatory dialog gets no second button.
                if (!isMandatory) alert.c("BAADAE", null)
                alert.f()
                return
            }
            // Prefs are cleared only when versionCode is 94 or less.
            context.getSharedPreferences("update_prefs", Context.MODE_PRIVATE).edit().clear().apply()
            if (flag) {
                Toast.makeText(
                    context,
                    "App yako ipo up to date (v1.9.4)",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        onDone?.invoke()
    }
}
