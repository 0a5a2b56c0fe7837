package app.dispatch3

import W.C0_2
import W.e0_2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.elravan.app.ApiResponse
import com.elravan.app.AppService
import com.elravan.app.BusCompanyProfileActivity
import com.elravan.app.ChatActivity
import com.elravan.app.DashboardActivity
import com.elravan.app.Mechanic
import com.elravan.app.WiringDiagram
import com.elravan.app.WiringHubActivity
import com.elravan.app.WiringPdfActivity
import com.elravan.app.WiringPdfClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.net.SocketTimeoutException
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import n5.a0_2

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

// Shared callback/holder; what [primary] and [secondary] hold depends on [kind].
public class DispatchCallback : L3.T_2, V2.j_2, W.v_2, Callback, b5.c_2<Any?>, ValueEventListener, retrofit2.Callback<Any?>, n.a_2, n0.p_2<Any?> {
    val kind: Int

    // Primary field: meaning depends on kind
    var primary: Any? = null

    // Secondary field: meaning depends on kind
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            24 -> {
                // Kind 24 writes through a DataOutputStream into a 512-byte initial buffer held in
                // primary.
                val stream = ByteArrayOutputStream(512)
                this.primary = stream
                this.secondary = DataOutputStream(stream)
            }
            else -> {
                this.primary = AtomicLong()
                this.secondary = AtomicLong()
            }
        }
    }

    constructor(kind: Int, factory: P4.l<*, *>) {
        this.kind = kind
        when (kind) {
            28 -> {
                this.primary = factory
                // Kind 28 caches per class in a ConcurrentHashMap (the else path of
                // getCachedInstance); other kinds use n5.r_2 (kind 26).
                this.secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                this.primary = factory
                this.secondary = n5.r_2()
            }
        }
    }

    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(factory: P4.p_2<*, *, *>, kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                this.primary = factory
                // Kind 29 uses a ConcurrentHashMap for getCachedResult; other kinds use n5.r_2
                // (kind 27).
                this.secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                this.primary = factory
                this.secondary = n5.r_2()
            }
        }
    }

    /**
     * Refcount starts at zero with the block flag cleared.
     */
    constructor(owner: BlockOwner) {
        this.kind = 2
        this.primary = AtomicInteger(0)
        this.secondary = AtomicBoolean(false)
    }

    constructor(extensionLoader: Z0.a_2) {
        this.kind = 12
        this.primary = extensionLoader
        this.secondary = AtomicBoolean(false)
    }

    constructor(binder: IBinder, c_: Bundle) {
        this.kind = 11
        this.primary = Messenger(binder)
        this.secondary = c_
    }

    constructor(requestData: f4.e_2, continuation: Y4.l<*>) {
        this.kind = 10
        this.primary = requestData
        this.secondary = continuation
    }

    constructor(inputStream: InputStream, outputStream: OutputStream) {
        this.kind = 20
        this.primary = inputStream
        this.secondary = outputStream
    }

    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(apkPath: String) {
        this.kind = 3
        // Lock file sits next to the APK, e.g. "base.apk" gives "base.apk.lck"; secondary stays
        // null until onStateUpdate opens it.
        this.primary = apkPath + ".lck"
    }

    override fun E(): Int {
        return (this.secondary as ExtendedFloatingActionButton).M
    }

    override fun a(actionMode: n.b_2, menu: o.l): Boolean {
        return (this.primary as n.a_2).a(actionMode, menu)
    }

    override fun b(): Any? {
        return this.primary as n0.z_2?
    }

    override fun g(text: CharSequence, start: Int, endInclusive: Int, flag: n0.w): Boolean {
        // Bit 4 set in flag.c skips adding a span, and true is still returned.
        if (flag.c and 4 > 0) {
            return true
        }
        if (this.primary == null) {
            // Created once, on the first span; text that is not Spannable is wrapped in a new
            // SpannableString.
            this.primary = n0.z_2((text as? Spannable) ?: SpannableString(text))
        }
        val span = n0.x_2(flag)
        (this.primary as n0.z_2).setSpan(span, start, endInclusive, 33)
        return true
    }

    override fun onCancelled(error: DatabaseError) {
    }

    override suspend fun collect(collector: b5.d_2<Any?>) {
        when (this.kind) {
            14 -> {
                // An error returned from the upstream collection is passed, with the same
                // collector, to the handler in secondary.
                val error = b5.u_2.d(this.primary as b5.c_2<Any?>, collector)
                if (error != null) {
                    (this.secondary as suspend (b5.d_2<Any?>, Throwable) -> Unit).invoke(collector, error)
                }
            }
            else -> (this.primary as b5.c_2<Any?>).collect(b5.m_2(2, collector, this.secondary as P4.p_2<Any?, Any?, Any?>))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        var ex: Throwable = e
        val continuation = this.secondary as Y4.k<Response>
        // A cancelled continuation is never resumed.
        if (continuation.isCancelled) {
            return
        }
        if (e is Z3.m_2) {
            val cause = e.cause
            if (cause != null) {
                // The wrapper is replaced by its cause when one is present.
                ex = cause
            }
        } else if (e is SocketTimeoutException) {
            val message = e.message
            val request = this.primary as f4.e_2
            if (message == null || !W4.f_2.D0(message, "connect", true)) {
                ex = b4.L_2.a(request, e)
            } else {
                val timeout: Any = (request.a() as b4.H_2?)?.b ?: "unknown"
                // E.g. "Connect timeout has expired [url=..., connect_timeout=5000 ms]", with
                // "unknown" when no timeout is set.
                ex = a4.a_2("Connect timeout has expired [url=" + request.a + ", connect_timeout=" + timeout + " ms]", e)
            }
        }
        continuation.resumeWith(Result.failure(ex))
    }

    override fun getHeight(): Int {
        val floatingActionButton = this.secondary as ExtendedFloatingActionButton
        val heightMode = floatingActionButton.U
        val row = this.primary as V2.j_2
        // U == -1 fills the parent: e.g. parent height 800, padding 16+16, margins 8+8 gives 752.
        if (heightMode == -1) {
            if (floatingActionButton.parent !is View) {
                return row.getHeight()
            }
            val parentView = floatingActionButton.parent as View
            val parentParams = parentView.layoutParams
            // A WRAP_CONTENT (-2) parent takes its size from its children, so the row's own height
            // is used.
            if (parentParams != null && parentParams.height == -2) {
                return row.getHeight()
            }
            val parentPadding = parentView.paddingTop + parentView.paddingBottom
            val marginParams = floatingActionButton.layoutParams as? ViewGroup.MarginLayoutParams
            val margin = marginParams?.let { it.topMargin + it.bottomMargin } ?: 0
            return parentView.height - margin - parentPadding
        }
        if (heightMode == 0 || heightMode == -2) {
            return row.getHeight()
        }
        // Any other value is a fixed height in pixels.
        return heightMode
    }

    /**
     * Width always uses the fill-parent rule, with the same fallbacks as the height.
     */
    override fun getWidth(): Int {
        val floatingActionButton = this.secondary as ExtendedFloatingActionButton
        val row = this.primary as V2.j_2
        if (floatingActionButton.parent !is View) {
            return row.getWidth()
        }
        val parentView = floatingActionButton.parent as View
        val parentParams = parentView.layoutParams
        if (parentParams != null && parentParams.width == -2) {
            return row.getWidth()
        }
        val parentPadding = parentView.paddingLeft + parentView.paddingRight
        val marginParams = floatingActionButton.layoutParams as? ViewGroup.MarginLayoutParams
        val margin = marginParams?.let { it.leftMargin + it.rightMargin } ?: 0
        return parentView.width - margin - parentPadding
    }

    override fun k(): Int {
        return (this.secondary as ExtendedFloatingActionButton).N
    }

    override fun d(mode: n.b_2, item: MenuItem): Boolean {
        return (this.primary as n.a_2).d(mode, item)
    }

    override fun onResponse(call: Call, response: Response) {
        // A cancelled call does not resume the continuation.
        if (!call.isCanceled()) {
            (this.secondary as Y4.k<Response>).resumeWith(Result.success(response))
        }
    }

    override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) {
        when (this.kind) {
            17 -> {
                // Button re-enabled and progress hidden (8 is View.GONE) before the outcome check,
                // so the form is usable either way.
                val activity = this.primary as BusCompanyProfileActivity
                (activity.binding.a as MaterialButton).isEnabled = true
                (activity.binding.e as ProgressBar).visibility = 8
                val responseBody = response.body() as ApiResponse?
                if (response.isSuccessful && responseBody?.status == "success") {
                    Toast.makeText(activity, "Wasifu umehifadhiwa!", 0).show()
                    // The saved company name is stored only when the server reports "success".
                    activity.getSharedPreferences("app_prefs", 0).edit().putString("seller_company_name", this.secondary as String).apply()
                    activity.finish()
                } else {
                    Toast.makeText(activity, "Imeshindikana: " + responseBody?.message, 0).show()
                }
            }
            18 -> {
                val isSuccessful = androidx.camera.camera2.internal.F_2.y(call, "call", response, "response")
                val messageText = this.secondary as String
                val activity = this.primary as ChatActivity
                if (isSuccessful) {
                    ChatActivity.onMessageSent(activity)
                    ChatActivity.notifyMessage(activity, "Meseji: " + messageText)
                } else {
                    (activity.binding.d as EditText).setText(messageText)
                    val responseBody = response.body() as ApiResponse?
                    Toast.makeText(activity, "Meseji haijatoka: " + responseBody?.message, 0).show()
                }
            }
            19 -> {
                if (androidx.camera.camera2.internal.F_2.y(call, "call", response, "response")) {
                    val id = (this.secondary as Mechanic).id
                    (this.primary as DashboardActivity).showMechanic(id)
                }
            }
            21 -> {
                val diagramListHolder = this.primary as List<WiringDiagram>
                val dialogRef = this.secondary as WiringHubActivity
                // A null body counts as an empty list, so only local entries remain.
                val diagramList = response.body() as List<WiringDiagram>? ?: emptyList()
                val apiTitles = C4.k.T0(diagramList.map { it.title.lowercase(Locale.ROOT) })
                // Local entries whose title matches an API title, ignoring case, are dropped:
                // local "Fuse Box" and API "fuse box" keep only the API entry.
                val localOnly = diagramListHolder.filterNot { apiTitles.contains(it.title.lowercase(Locale.ROOT)) }
                val mergedList = C4.k.E0(localOnly, diagramList)
                dialogRef.bindListeners = mergedList
                dialogRef.listNameAdapter = C4.k.P0(mergedList)
                val adapter = dialogRef.adapter
                adapter.viewModel = dialogRef.listNameAdapter
                adapter.d()
            }
            else -> {
                val isSuccessful = androidx.camera.camera2.internal.F_2.y(call, "call", response, "response")
                val activity = this.primary as WiringPdfActivity
                if (isSuccessful) {
                    val body = response.body() as ResponseBody?
                    if (body != null) {
                        // Same cache file each time, so each download overwrites the last.
                        val file = File(activity.cacheDir, "temp_wiring.pdf")
                        try {
                            body.byteStream().use { input ->
                                FileOutputStream(file).use { output ->
                                    a.a_2.i(input, output)
                                }
                            }
                            activity.openPdf(file)
                            // Returns before the error view is shown; a failure while saving or
                            // opening falls through to it.
                            return
                        } catch (e: Exception) {
                            // Saving or opening the file failed; the error text is shown below.
                        }
                        (activity.binding.b as ProgressBar).visibility = 8
                        (activity.binding.e as TextView).visibility = 0
                        return
                    }
                    (activity.binding.b as ProgressBar).visibility = 8
                } else {
                    (activity.binding.b as ProgressBar).visibility = 8
                    // For "cloud_wiring" keys the error text becomes a WhatsApp request prompt
                    // that can be tapped.
                    if (W4.f_2.D0(this.secondary as String, "cloud_wiring", false)) {
                        (activity.binding.e as TextView).setText("Mchoro huu bado unachakatwa kwenye mfumo wa wingu.\n\nTafadhali gusa hapa kuomba kupitia WhatsApp!")
                        (activity.binding.e as TextView).setOnClickListener(WiringPdfClickListener(activity, 2))
                    }
                }
                (activity.binding.e as TextView).visibility = 0
            }
        }
    }

    override fun v(): ViewGroup.LayoutParams {
        val floatingActionButton = this.secondary as ExtendedFloatingActionButton
        val heightPx = floatingActionButton.U
        // Width is MATCH_PARENT (-1); height 0 maps to WRAP_CONTENT (-2), else the fixed pixel
        // value.
        return ViewGroup.LayoutParams(-1, if (heightPx == 0) -2 else heightPx)
    }

    override fun e(state: L3.u_2) {
        when (this.kind) {
            5 -> {
                val helper = this.secondary as U3.l
                // The state is always recorded; it is forwarded only while helper.c is false.
                helper.d = state
                if (!helper.c) {
                    (this.primary as L3.T_2).e(state)
                }
            }
            else -> {
                val lb = this.secondary as U3.s_2
                val currentSubchannel = this.primary as L3.S_2
                val address = currentSubchannel.a()
                // Updates from a subchannel that is no longer the one mapped to its address in
                // lb.d are ignored.
                if (lb.d.get(L3.B_2(address.a, L3.b_2.b)) === currentSubchannel) {
                    val currentState = state.a
                    val t_ = L3.t_2.TRANSIENT_FAILURE
                    val t_1 = L3.t_2.IDLE
                    if (currentState == t_ || currentState == t_1) {
                        // Both TRANSIENT_FAILURE and IDLE trigger lb.c.k().
                        lb.c.k()
                    }
                    val newState = state.a
                    if (newState == t_1) {
                        currentSubchannel.f()
                    }
                    val entry = U3.s_2.g(currentSubchannel)
                    val previousState = (entry.a as L3.u_2).a
                    // Once TRANSIENT_FAILURE is recorded, a move to CONNECTING or IDLE is not
                    // stored and does not call lb.h(); only another state such as READY replaces
                    // it.
                    if (!previousState.equals(t_) || (!newState.equals(L3.t_2.CONNECTING) && !newState.equals(t_1))) {
                        entry.a = state
                        lb.h()
                    }
                }
            }
        }
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A null or empty value means nothing is pending, so no broadcast and no notification.
        val counter = snapshot.getValue(String::class.java) ?: return
        if (counter.length > 0) {
            val intent = Intent("com.elravan.app.REFRESH_TASKS")
            val service = this.primary as AppService
            B0.c_2.a(service).c(intent)
            // Notification id falls in 200..10199, from the current milliseconds modulo 10000,
            // plus 200.
            val timeOfDay = (System.currentTimeMillis() % 10000).toInt()
            z5.f_2.F(service, "Ujumbe Mpya", counter, timeOfDay + 200)
            val firebaseUrl = service.databaseRef.value as DatabaseReference
            // Clearing the node fires onDataChange again with an empty string, which the length
            // check above stops, so each message notifies once.
            firebaseUrl.child(this.secondary as String).setValue("")
        }
    }

    // === action-mode callbacks ===
    override fun c(mode: n.b_2, menu: Menu): Boolean {
        val host = this.secondary as j.y_2
        val menuContainer = host.N
        W.H_2.c(menuContainer)
        return (this.primary as n.a_2).c(mode, menu)
    }

    override fun f(mode: n.b_2) {
        (this.primary as n.a_2).f(mode)
        val host = this.secondary as j.y_2
        if (host.J_3 != null) {
            // A pending K callback on the decor view is removed before the mode closes.
            host.y.getDecorView().removeCallbacks(host.K)
        }
        if (host.I != null) {
            // Any running animation is cancelled before the fade to alpha 0 starts, and the new
            // one replaces it in host.L.
            host.L?.b()
            val fadeAnim: e0_2 = W.W_2.a(host.I)
            fadeAnim.a(0.0f)
            host.L = fadeAnim
            fadeAnim.d(j.q_2(this, 2))
        }
        host.H = null
        val menuContainer = host.N
        W.H_2.c(menuContainer)
        host.K()
    }

    override fun i(view: View, insets: C0_2): C0_2 {
        val group = X2.s_2()
        val pending = this.secondary as X2.s_2
        // Copied into a fresh group so the callee gets its own object rather than the stored
        // pending one.
        group.a = pending.a
        group.b = pending.b
        group.c = pending.c
        group.d = pending.d
        return (this.primary as X2.r_2).a(view, insets, group)
    }

    // === unblock/block helpers (atomic refcount) ===
    fun useWithPdf(): Boolean {
        synchronized(this) {
            // Increments only while not blocked; once the flag is set every call returns false.
            if (!(this.secondary as AtomicBoolean).get()) {
                (this.primary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    fun unblock2() {
        synchronized(this) {
            (this.primary as AtomicInteger).decrementAndGet()
            // More unblocks than blocks drives the count below zero and throws
            // IllegalStateException.
            check((this.primary as AtomicInteger).get() >= 0) { "Unbalanced call to unblock() detected." }
        }
    }

    // === extractor factory ===
    fun createExtractor(vararg args: Any?): b1.n_2? {
        val hasFailed = this.secondary as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(hasFailed) {
            if (!(this.secondary as AtomicBoolean).get()) {
                try {
                    return@synchronized (this.primary as Z0.a_2).e()
                } catch (e: ClassNotFoundException) {
                    (this.secondary as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    // Any other failure leaves the flag unset, so the next call retries the
                    // lookup.
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
            null
        }
        if (constructor == null) {
            return null
        }
        try {
            return constructor.newInstance(*args) as b1.n_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    // === file-lock acquisition ===
    @Throws(IOException::class)
    fun onStateUpdate() {
        val steps = this.primary as String
        // A channel already held means the lock is taken, so a second call does nothing.
        if (this.secondary as FileChannel? != null) return
        try {
            val output = File(steps)
            output.getParentFile()?.mkdirs()
            val channel = FileOutputStream(output).getChannel()
            this.secondary = channel
            // FileChannel.lock blocks until the lock is granted.
            channel?.lock()
        } catch (error: Throwable) {
            (this.secondary as FileChannel?)?.close()
            this.secondary = null
            throw IllegalStateException("Unable to lock file: '$steps'.", error)
        }
    }

    fun dispatchMessage(type: T.d_2) {
        val target = type.b
        val handler = this.secondary as Handler
        val callback = this.primary as C0.i_2
        // Target 0 posts with type.a; any other target is posted as the code itself.
        if (target == 0) {
            handler.post(A0.h_2(callback, type.a, 7, false))
        } else {
            handler.post(N3.d_2(callback, target, 4))
        }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle, replyTo: Messenger) {
        val message = Message.obtain()
        message.what = what
        // arg1 is always 1, whatever the caller passes.
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (this.primary as Messenger).send(message)
    }

    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
        when (this.kind) {
            17 -> {
                val activity = this.primary as BusCompanyProfileActivity
                (activity.binding.a as MaterialButton).isEnabled = true
                (activity.binding.e as ProgressBar).visibility = 8
                Toast.makeText(activity, "Network Error: " + t.message, 0).show()
            }
            18 -> {
                val activity = this.primary as ChatActivity
                (activity.binding.d as EditText).setText(this.secondary as String)
                Toast.makeText(activity, "Meseji haijatoka", 0).show()
            }
            19 -> {
                // Failure is ignored.
            }
            21 -> {
                val dialogRef = this.secondary as WiringHubActivity
                // On failure the hub shows the local list alone.
                dialogRef.bindListeners = this.primary as List<WiringDiagram>
                dialogRef.listNameAdapter = C4.k.P0(dialogRef.bindListeners)
                val adapter = dialogRef.adapter
                adapter.viewModel = dialogRef.listNameAdapter
                adapter.d()
            }
            else -> {
                val activity = this.primary as WiringPdfActivity
                (activity.binding.b as ProgressBar).visibility = 8
                if (W4.f_2.D0(this.secondary as String, "cloud_wiring", false)) {
                    (activity.binding.e as TextView).setText("Mchoro huu bado unachakatwa kwenye mfumo wa wingu.\n\nTafadhali gusa hapa kuomba kupitia WhatsApp!")
                    (activity.binding.e as TextView).setOnClickListener(WiringPdfClickListener(activity, 1))
                }
                (activity.binding.e as TextView).visibility = 0
            }
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            8 -> "Bounds{lower=" + (this.primary as N.e_2) + " upper=" + (this.secondary as N.e_2) + "}"
            else -> super.toString()
        }
    }

    fun getCachedInstance(kClass: U4.c_2<*>): j5.b_2<*>? {
        when (this.kind) {
            26 -> {
                val cacheEntry = (this.secondary as n5.r_2).get(U4.p_2.s(kClass))
                val flowEntry = cacheEntry as n5.V_2
                val cached = flowEntry.a.get()
                return ((cached ?: flowEntry.a(n5.p_2(0, this, kClass))) as n5.j_2).a
            }
            else -> {
                val cache = this.secondary as ConcurrentHashMap<Any, Any>
                val key = U4.p_2.s(kClass)
                var resolvedHolder = cache.get(key)
                if (resolvedHolder == null) {
                    // The factory may run more than once under contention; putIfAbsent keeps the
                    // first holder, so all callers see one instance. A null result is cached as
                    // well, because it is wrapped in a holder.
                    resolvedHolder = n5.j_2((this.primary as P4.l<Any?, Any?>).invoke(kClass) as j5.b_2<*>?)
                    val winner = cache.putIfAbsent(key, resolvedHolder)
                    if (winner != null) {
                        resolvedHolder = winner
                    }
                }
                return (resolvedHolder as n5.j_2).a
            }
        }
    }

    fun getCachedResult(kClass: U4.c_2<*>, types: ArrayList<U4.k>): Result<j5.b_2<*>?> {
        val actionsCache: a0_2
        when (this.kind) {
            27 -> {
                val cacheEntry = (this.secondary as n5.r_2).get(U4.p_2.s(kClass))
                val flowEntry = cacheEntry as n5.V_2
                val cached = flowEntry.a.get()
                actionsCache = (cached ?: flowEntry.a(n5.q_2(0))) as a0_2
            }
            else -> {
                val cache = this.secondary as ConcurrentHashMap<Any, Any>
                val key = U4.p_2.s(kClass)
                var cacheEntry = cache.get(key)
                if (cacheEntry == null) {
                    cacheEntry = a0_2()
                    val existingEntry = cache.putIfAbsent(key, cacheEntry)
                    if (existingEntry != null) {
                        cacheEntry = existingEntry
                    }
                }
                actionsCache = cacheEntry as a0_2
            }
        }
        val keys = types.map { n5.M_2(it) }
        val results = actionsCache.a as ConcurrentHashMap<Any, Any>
        var entry = results.get(keys)
        if (entry == null) {
            // runCatching stores a failure as a Result too, so a throwing factory is not invoked
            // again for the same class and type list.
            val computed = runCatching { (this.primary as P4.p_2<Any?, Any?, Any?>).invoke(kClass, types) as j5.b_2<*>? }
            // When two threads race, both may compute, but putIfAbsent keeps the first stored
            // result and every caller gets that one.
            entry = results.putIfAbsent(keys, computed) ?: computed
        }
        return entry as Result<j5.b_2<*>?>
    }

}
