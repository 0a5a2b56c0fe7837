package app.delegate

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chipgroup.ChipGroupDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.facebook.shimmer.ShimmerFrameLayout
import com.elravan.app.AdvertiseActivity
import com.elravan.app.ApiResponse
import com.elravan.app.BrandSpecialistsActivity
import com.elravan.app.BusAuthResponse
import com.elravan.app.BusCompaniesActivity
import com.elravan.app.BusCompanyProfileActivity
import com.elravan.app.BusSellerAuthActivity
import com.elravan.app.BusSellerDashboardActivity
import com.elravan.app.ChatHistoryActivity
import com.elravan.app.CreatePostActivity
import com.elravan.app.CustomerVerificationActivity
import com.elravan.app.DialogClickHandler
import com.elravan.app.EditProfileActivity
import com.elravan.app.GrandCarsActivity
import com.elravan.app.ImageUrlHelper
import com.elravan.app.ImageUtils
import com.elravan.app.LoadGrandCarsLambda
import com.elravan.app.Mechanic
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import compat.LegacyInputContentInfo
import contenthost.ContentHost
import contenttype.ContentType
import contenttype.ContentTypeFilter
import dialog.DialogBuilder
import display.DisplayChangeListener
import displayhelper.ContentInfoDataCompat
import flow.FlowCollectible
import flow.ValueCollector
import holder.StateHolder
import inputcontent.InputContentInfoApi25
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.MenuBuilder
import menu.MenuViewCallback
import navigation.ItemSelectionView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sqlite.OpenHelperDelegate
import sqlite.SqlConnection
import sqlitedriver.OpenHelperConnection
import sqlitedriver.StatementBindings
import sqlitesupport.DatabaseOpenHelper
import sqlitesupport.SqlStatement
import tasks.TaskRunnable
import viewcompat.ContentInfoBuilderCompat
import viewcompat.ContentInfoCompat
import viewcompat.ContentInfoSourceCompat
import viewcompat.ViewCompatHelper

// Multi-purpose delegate: [kind] selects which behaviour applies to [target].
class TaggedDelegate : ContentInfoBuilderCompat, ContentInfoSourceCompat, ContentInfoDataCompat, 
    ChipGroupDelegate, ContentHost, MenuViewCallback, OpenHelperDelegate, FlowCollectible, 
    ContentTypeFilter, Callback<Any> {

    /**
     * Selects the behaviour of every method below and fixes the runtime type expected in target. A
     * mismatched pair throws ClassCastException at the first cast.
     */
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /**
     * Only kinds 6, 10 and 12 get a value here, and any other kind leaves target null. Kind 10's
     * CopyOnWriteArrayList is what collect iterates.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> target = StateHolder()
            10 -> target = CopyOnWriteArrayList<Any?>()
            12 -> target = null
        }
    }

    constructor(openHelper: DatabaseOpenHelper) {
        kind = 15
        target = openHelper
    }

    constructor(clipData: ClipData, source: Int) {
        kind = 2
        target = ContentInfo.Builder(clipData, source)
    }

    constructor(uri: Uri, clipDescription: ClipDescription, uri2: Uri?) {
        kind = 14
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoApi25(uri, clipDescription, uri2)
        } else {
            LegacyInputContentInfo(uri, clipDescription, uri2, 21)
        }
    }

    constructor(contentInfo: ContentInfo) {
        kind = 3
        target = contentInfo
    }

    /**
     * Kind 5 holds a ViewCompatHelper from API 30 onward. Below that it holds a nested kind-4
     * delegate that wraps the view.
     */
    constructor(view: View?) {
        kind = 5
        target = if (Build.VERSION.SDK_INT >= 30) {
            val helper = ViewCompatHelper(view, 4)
            helper.view = view
            helper
        } else {
            TaggedDelegate(view, 4)
        }
    }

    /**
     * Also kind 5, but the helper carries only the insets controller and has no view.
     */
    constructor(windowInsetsController: WindowInsetsController) {
        kind = 5
        val helper = ViewCompatHelper(null, 4)
        helper.insetsController = windowInsetsController
        target = helper
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The input string is not stored; only the matcher is kept.
     */
    constructor(matcher: Matcher, input: String?) {
        kind = 7
        target = matcher
    }

    // --- Override Methods ---

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun setLinkUri(uri: Uri?) {
        (target as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * The built ContentInfo is wrapped as kind 3, so getClip, getFlags, getSource, getWrapped and
     * toString apply to the result.
     */
    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(TaggedDelegate((target as ContentInfo.Builder).build()))
    }

    override fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        val listener = (target as ItemSelectionView).selectedListener
        // Returns true only when a listener is set and its onItemSelected returns false. With no
        // listener it returns false.
        return listener != null && !listener.onItemSelected(menuItem)
    }

    override suspend fun collect(collector: ValueCollector) {
        // With kind 10 the iterator is a snapshot of the CopyOnWriteArrayList. Items added while
        // emit suspends are not seen, and the loop cannot throw ConcurrentModificationException.
        val iterator = (target as Iterable<*>).iterator()
        while (iterator.hasNext()) {
            collector.emit(iterator.next())
        }
    }

    override fun register(listener: DisplayChangeListener) {
        // Reports the current default display once. Nothing is subscribed, which is why unregister
        // does nothing.
        listener.onDefaultDisplayChanged((target as WindowManager).defaultDisplay)
    }

    override fun setFlags(flags: Int) {
        (target as ContentInfo.Builder).setFlags(flags)
    }

    override fun matches(contentType: ContentType): Boolean {
        // The argument's match is called with the stored type as its parameter, not the other way
        // round.
        return contentType.match(target as ContentType)
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun isAvailable(): Boolean = true

    fun bindTo(statement: SqlStatement) {
        val bindings = target as StatementBindings
        // Binding types: 1 long, 2 double, 3 text, 4 blob, 5 null
        for (i in 1 until bindings.types.size) {
            when (bindings.types[i]) {
                1 -> statement.bindLong(i, bindings.longs[i])
                2 -> statement.bindDouble(i, bindings.doubles[i])
                // Throws if a slot is tagged text or blob but its value is null.
                3 -> statement.bindText(i, bindings.texts[i]!!)
                4 -> statement.bindBlob(i, bindings.blobs[i]!!)
                5 -> statement.bindNull(i)
            }
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    fun postToFocusedView() {
        val view = target as View? ?: return
        // Unless the view is in edit mode or is a text editor, the window's current focus holder
        // is used. Otherwise the view takes focus itself.
        val findFocus = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }

        // Falls back to the window's content root when nothing holds focus.
        val resolvedView = findFocus ?: view.rootView.findViewById<View>(android.R.id.content)
        // Nothing is posted unless the resolved view's window has focus.
        if (resolvedView != null && resolvedView.hasWindowFocus()) {
            resolvedView.post(TaskRunnable(resolvedView, 9))
        }
    }

    // --- Callback Implementation ---

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Kinds 20–28 each map to one screen. Every other kind falls through to GrandCarsActivity.
        when (kind) {
            20 -> {
                val act = target as AdvertiseActivity
                (act.binding.leadView as ProgressBar).visibility = View.GONE
                (act.binding.actionView as MaterialButton).isEnabled = true
                Toast.makeText(act, "Network Error", Toast.LENGTH_SHORT).show()
            }
            21 -> {
                val act: Activity = target as BrandSpecialistsActivity
                // Skips logging and the toast once the activity is finishing.
                if (!act.isFinishing) {
                    Log.e("BrandSpecialists", "Fetch failed", t)
                    Toast.makeText(act, "Tatizo la kiufundi: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
            22 -> {
                val act = target as BusCompaniesActivity
                Toast.makeText(act, "Imeshindwa kupakia: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
            // A failure for kind 23 produces no UI change at all.
            23 -> {}
            24 -> {
                val act = target as BusSellerAuthActivity
                Toast.makeText(act, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
            }
            25 -> {
                val act = target as ChatHistoryActivity
                (act.binding.shimmerView as ShimmerFrameLayout).stopShimmer()
                (act.binding.shimmerView as ShimmerFrameLayout).visibility = View.GONE
                (act.binding.stateView as TextView).visibility = View.VISIBLE
                Toast.makeText(act, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
            }
            26 -> {
                val act = target as CreatePostActivity
                (act.binding.progressView as ProgressBar).visibility = View.GONE
                (act.binding.leadView as MaterialButton).isEnabled = true
                Toast.makeText(act, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
            }
            27 -> {
                ((target as CustomerVerificationActivity).binding.progressView as ProgressBar).visibility = View.GONE
            }
            28 -> {
                ((target as EditProfileActivity).binding.loadingOverlay as FrameLayout).visibility = View.GONE
            }
            else -> {
                val act = target as GrandCarsActivity
                (act.binding.stateView as ProgressBar).visibility = View.GONE
                (act.binding.refreshView as SwipeRefreshLayout).isRefreshing = false
                Toast.makeText(act, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (kind) {
            20 -> {
                // The progress bar is hidden and the button re-enabled before the result is
                // checked, so both outcomes leave the form usable again.
                val act = target as AdvertiseActivity
                (act.binding.leadView as ProgressBar).visibility = View.GONE
                (act.binding.actionView as MaterialButton).isEnabled = true
                val body = response.body() as ApiResponse?
                if (response.isSuccessful && body != null && body.status == "success") {
                    val message = body.message
                    val builder = DialogBuilder(act).setTitle("Hongera!")
                    val params = builder.params
                    params.message = message
                    // The dialog cannot be dismissed by back or an outside tap, only through its
                    // button.
                    params.cancelable = false
                    builder.setPositiveButton("ELEWA", DialogClickHandler(act, 0))
                    builder.show()
                } else {
                    // A null body makes the message read "null".
                    Toast.makeText(act, "Imefeli: " + body?.message, Toast.LENGTH_SHORT).show()
                }
            }
            21 -> {
                val act = target as BrandSpecialistsActivity
                // An unsuccessful response leaves the list untouched and shows nothing.
                if (!act.isFinishing && response.isSuccessful) {
                    val list = response.body() as List<Any>?
                    try {
                        // A null body counts as empty, which shows the empty-state view.
                        val items = list ?: emptyList()
                        val adapter = act.adapter
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        (act.binding.stateView as TextView).visibility =
                            if (items.isEmpty()) View.VISIBLE else View.GONE
                    } catch (e: Exception) {
                        Log.e("BrandSpecialists", "Error updating list", e)
                        Toast.makeText(act, "Kosa la kuonyesha orodha", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            22 -> {
                val act = target as BusCompaniesActivity
                val toast: Toast
                if (response.isSuccessful) {
                    val list = response.body() as List<Any>? ?: emptyList()
                    val adapter = act.adapter
                    adapter.items = list.toMutableList()
                    adapter.notifyDataSetChanged()
                    // A non-empty list ends here. Only an empty list reaches the long toast.
                    if (list.isNotEmpty()) {
                        return
                    }
                    toast = Toast.makeText(act, "Hakuna makampuni yaliyohakikiwa kwa sasa.", Toast.LENGTH_LONG)
                } else {
                    toast = Toast.makeText(act, "Server Error: ${response.code()}", Toast.LENGTH_SHORT)
                }
                toast.show()
            }
            23 -> {
                val res = response.body() as BusAuthResponse?
                if (response.isSuccessful && res != null && res.status == "success") {
                    // Throws if a "success" response carries no company.
                    val company = res.company!!
                    val act = target as BusCompanyProfileActivity
                    (act.binding.nameInput as TextInputEditText).setText(company.name)
                    val logoUrl = company.logoUrl
                    // With no logo URL, Glide is not called and the current image stays.
                    if (!logoUrl.isNullOrEmpty()) {
                        val builder: RequestBuilder<Drawable> = Glide.with(act)
                            .load(ImageUrlHelper.buildUrl(company.logoUrl, "bus_logos"))
                            .placeholder(android.R.drawable.ic_menu_gallery)
                        builder.into(act.binding.logoImage as ImageView)
                    }
                }
            }
            24 -> {
                val res = response.body() as BusAuthResponse?
                val successful = response.isSuccessful
                val act = target as BusSellerAuthActivity
                if (successful && res != null && res.status == "success") {
                    val company = res.company!!
                    // The seller session is stored before the dashboard starts, because the
                    // dashboard is reached only through this path.
                    act.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                        .putInt("seller_company_id", company.id)
                        .putString("seller_company_name", company.name)
                        .putBoolean("is_guest_seller", true)
                        .apply()

                    val intent = Intent(act, BusSellerDashboardActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK drops the back stack, so back cannot
                    // return to the login screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    act.startActivity(intent)
                    act.finish()
                } else {
                    // Prefers the server's message and uses the fixed text only when none was
                    // returned.
                    Toast.makeText(act, res?.message ?: "Password siyo sahihi", Toast.LENGTH_SHORT).show()
                }
            }
            25 -> {
                val act = target as ChatHistoryActivity
                (act.binding.shimmerView as ShimmerFrameLayout).stopShimmer()
                (act.binding.shimmerView as ShimmerFrameLayout).visibility = View.GONE
                if (response.isSuccessful) {
                    // The shimmer stops on every response. A failing response, a null body or an
                    // empty body all end on the empty-state view.
                    val collection = response.body() as Collection<*>?
                    if (collection != null && !collection.isEmpty()) {
                        (act.binding.listView as RecyclerView).visibility = View.VISIBLE
                        (act.binding.stateView as TextView).visibility = View.GONE
                        val adapter = act.adapter
                        // Reads the same body that was checked above as non-empty.
                        adapter.items = response.body()!! as List<Any>
                        adapter.notifyDataSetChanged()
                        return
                    }
                }
                (act.binding.listView as RecyclerView).visibility = View.GONE
                (act.binding.stateView as TextView).visibility = View.VISIBLE
            }
            26 -> {
                val act = target as CreatePostActivity
                (act.binding.progressView as ProgressBar).visibility = View.GONE
                // The button stays disabled on success because the activity finishes. It is
                // re-enabled on every other outcome.
                if (response.isSuccessful) {
                    val res = response.body() as ApiResponse?
                    if (res?.status == "success") {
                        Toast.makeText(act, "Imechapishwa! ✅", Toast.LENGTH_SHORT).show()
                        act.setResult(Activity.RESULT_OK)
                        act.finish()
                        return
                    }
                }
                (act.binding.leadView as MaterialButton).isEnabled = true
                Toast.makeText(act, "Imefeli kurusha", Toast.LENGTH_SHORT).show()
            }
            27 -> {
                val act = target as CustomerVerificationActivity
                (act.binding.progressView as ProgressBar).visibility = View.GONE
                // On an unsuccessful response only the progress bar is hidden, and no message is
                // shown.
                if (response.isSuccessful) {
                    Toast.makeText(act, "Taarifa zimetumwa! Ahsante.", Toast.LENGTH_LONG).show()
                    act.finish()
                }
            }
            28 -> {
                val act = target as EditProfileActivity
                (act.binding.loadingOverlay as FrameLayout).visibility = View.GONE
                if (response.isSuccessful) {
                    val mechanic = response.body() as Mechanic?
                    if (mechanic != null) {
                        act.mechanic = mechanic
                        // A missing role counts as "customer". It is saved before applyRole so
                        // that preferences and UI agree.
                        val role = mechanic.role ?: "customer"
                        act.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                            .putString("user_role", role).apply()
                        act.applyRole(role)
                        (act.binding.nameInput as TextInputEditText).setText(mechanic.name)
                        (act.binding.phoneInput as TextInputEditText).setText(mechanic.phone)
                        // Customers skip all business fields, so those inputs keep their current
                        // text.
                        if (role != "customer") {
                            (act.binding.whatsappInput as TextInputEditText).setText(mechanic.whatsapp_number)
                            (act.binding.bioInput as TextInputEditText).setText(mechanic.bio)
                            (act.binding.priceInput as TextInputEditText).setText(mechanic.price)
                            (act.binding.locationInput as TextInputEditText).setText(mechanic.manualLocation)
                            (act.binding.hoursInput as TextInputEditText).setText(
                                mechanic.businessHours ?: "08:00 AM - 06:00 PM"
                            )
                            // A null category becomes "" and takes the default branch, which hides
                            // the spare-types field.
                            val category = mechanic.category ?: ""
                            if (category == "insurance") {
                                (act.binding.nameLayout as TextInputLayout).hint = "Jina la Kampuni/Wakala"
                                (act.binding.insuranceTypesLayout as TextInputLayout).hint =
                                    "Aina za Bima (mf: Comprehensive)"
                            } else if (category == "spea-duka") {
                                (act.binding.nameLayout as TextInputLayout).hint = "Jina la Duka"
                                (act.binding.spareTypesLayout as TextInputLayout).hint = "Aina za Spea Unazouza"
                                (act.binding.spareTypesLayout as TextInputLayout).visibility = View.VISIBLE
                            } else {
                                (act.binding.nameLayout as TextInputLayout).hint = "Jina Lako"
                                (act.binding.spareTypesLayout as TextInputLayout).visibility = View.GONE
                            }
                            // indexOf returns -1 for a null or unknown value, and the spinner then
                            // keeps its current selection.
                            val categoryIndex = act.categories.indexOf(mechanic.category)
                            if (categoryIndex >= 0) {
                                (act.binding.categorySpinner as Spinner).setSelection(categoryIndex)
                            }
                            val regionIndex = act.regions.indexOf(mechanic.region)
                            if (regionIndex >= 0) {
                                (act.binding.regionSpinner as Spinner).setSelection(regionIndex)
                            }
                        }
                        // Overwritten even when the profile image is null.
                        act.profileImageUrl = mechanic.profileImage
                        val profileImage = mechanic.profileImage
                        val id = mechanic.id
                        val editProfileImage = act.binding.editProfileImage as ShapeableImageView
                        ImageUtils.loadProfileImage(act, editProfileImage, profileImage, id)
                    }
                }
            }
            else -> {
                // Reached by every kind not listed above, including kinds that were never meant
                // for this screen.
                val act = target as GrandCarsActivity
                (act.binding.stateView as ProgressBar).visibility = View.GONE
                (act.binding.refreshView as SwipeRefreshLayout).isRefreshing = false
                if (response.isSuccessful) {
                    val list = response.body() as List<Any>?
                    act.items = list ?: emptyList()
                    // Runs on the IO dispatcher inside the activity's lifecycle scope, so it is
                    // cancelled when the activity is destroyed.
                    act.lifecycleScope.launch(Dispatchers.IO, block = LoadGrandCarsLambda(act, null))
                }
            }
        }
    }

    /**
     * A null databaseName means the helper is in-memory, and then only ":memory:" is accepted.
     * Otherwise the name must match the full path or its last segment: "/data/x/app.db" configured
     * and "app.db" requested passes.
     */
    override fun open(fileName: String): SqlConnection {
        val openHelper = target as DatabaseOpenHelper
        val databaseName = openHelper.databaseName
        if (databaseName == null) {
            if (fileName != ":memory:") {
                throw IllegalArgumentException(
                    "This driver is configured to open an in-memory database but a file-based named '$fileName' was requested."
                )
            }
        } else if (databaseName != fileName &&
            databaseName.substringAfterLast('/') != fileName.substringAfterLast('/')
        ) {
            throw IllegalArgumentException(
                "This driver is configured to open a database named '${openHelper.databaseName}' but '$fileName' was requested."
            )
        }
        // Opening the writable database may trigger the helper's create or upgrade.
        return OpenHelperConnection(openHelper.writableDatabase)
    }

    override fun setExtras(bundle: Bundle?) {
        (target as ContentInfo.Builder).setExtras(bundle)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 3 prints its ContentInfo, and every other kind uses Object's default.
            3 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    override fun unregister() {}
}
