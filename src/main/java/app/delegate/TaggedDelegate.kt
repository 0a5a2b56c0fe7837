/*
 * Routes the result of a Retrofit call to whichever screen started it, using the integer kind to
 * pick a branch and casting target to that branch's activity type. Kinds 20 to 28 each match one
 * activity, and any other value is handled as the grand-cars screen. On failure, most branches
 * undo the loading state and show a toast. On a response, each branch checks response.isSuccessful
 * (an HTTP 2xx code) and sometimes a "success" status in the body, then fills lists, forms,
 * preferences or navigation. The kind and target must be paired correctly by the caller, or the
 * cast in the chosen branch throws.
 */
package app.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import com.elravan.app.DialogClickListener
import com.elravan.app.EditProfileActivity
import com.elravan.app.GrandCarsActivity
import com.elravan.app.ImageUrls
import com.elravan.app.ImageUtils
import com.elravan.app.LoadGrandCarsLambda
import com.elravan.app.Mechanic
import com.elravan.app.VideoData
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Retrofit callback: [kind] selects which screen [target] is.
class TaggedDelegate<T> : Callback<T> {

    /**
     * Selects the branch in both callback methods and is fixed at construction; for example 24
     * means the bus seller sign-in screen, while 0 or 29 falls through to the grand-cars branch.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the activity that receives the result; it must be an instance of the class that
     * matches kind, and a null value makes the cast in any branch throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores both values as given, with no check that target matches kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // --- Callback Implementation ---

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Each branch reverses what its screen showed while the request was pending, such as
        // hiding a progress view or re-enabling a button, so the user can try again.
        when (kind) {
            20 -> {
                val act = target as AdvertiseActivity
                (act.binding.progressBar as ProgressBar).visibility = View.GONE
                (act.binding.uploadButton as MaterialButton).isEnabled = true
                Toast.makeText(act, "Network Error", Toast.LENGTH_SHORT).show()
            }
            21 -> {
                // Typed as Activity because only isFinishing is needed; the check keeps a toast
                // from appearing on a screen that is already closing.
                val act: Activity = target as BrandSpecialistsActivity
                if (!act.isFinishing) {
                    Log.e("BrandSpecialists", "Fetch failed", t)
                    Toast.makeText(act, "Tatizo la kiufundi: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
            22 -> {
                val act = target as BusCompaniesActivity
                Toast.makeText(act, "Imeshindwa kupakia: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
            // The company-profile screen shows nothing on failure, so its form keeps whatever it
            // held before.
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
            // The verification screen only hides its progress view here and gives no message.
            27 -> {
                ((target as CustomerVerificationActivity).binding.progressView as ProgressBar).visibility = View.GONE
            }
            28 -> {
                ((target as EditProfileActivity).binding.loadingOverlay as FrameLayout).visibility = View.GONE
            }
            else -> {
                // Reached for every kind outside 20 to 28, so target must then be a
                // GrandCarsActivity.
                val act = target as GrandCarsActivity
                (act.binding.stateView as ProgressBar).visibility = View.GONE
                (act.binding.refreshView as SwipeRefreshLayout).isRefreshing = false
                Toast.makeText(act, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A non-2xx response still arrives here rather than in onFailure, so each branch decides
        // for itself what counts as success.
        when (kind) {
            20 -> {
                val act = target as AdvertiseActivity
                (act.binding.progressBar as ProgressBar).visibility = View.GONE
                (act.binding.uploadButton as MaterialButton).isEnabled = true
                // The body is read before the check because both the success path and the error
                // toast use its message.
                val body = response.body() as ApiResponse?
                if (response.isSuccessful && body != null && body.status == "success") {
                    val message = body.message
                    val builder = AlertDialog.Builder(act).setTitle("Hongera!")
                    builder.setMessage(message)
                    // With cancelling turned off, the dialog can only be closed through its single
                    // button.
                    builder.setCancelable(false)
                    builder.setPositiveButton("ELEWA", DialogClickListener(act, 0))
                    builder.show()
                } else {
                    Toast.makeText(act, "Imefeli: " + body?.message, Toast.LENGTH_SHORT).show()
                }
            }
            21 -> {
                val act = target as BrandSpecialistsActivity
                if (!act.isFinishing && response.isSuccessful) {
                    // Unchecked cast: the element types are not checked here, only that the body
                    // is a List or null.
                    val list = response.body() as List<Any>?
                    try {
                        // A null body is treated as an empty list, so the empty-state view is
                        // shown instead of a stale list.
                        val items = list ?: emptyList()
                        val adapter = act.adapter
                        adapter.items = items
                        adapter.notifyDataSetChanged()
                        (act.binding.stateView as TextView).visibility =
                            if (items.isEmpty()) View.VISIBLE else View.GONE
                    } catch (e: Exception) {
                        // Any exception while the adapter or state view is updated is logged and
                        // reported, so it does not escape the callback.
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
                    // The adapter receives a mutable copy rather than the response list itself.
                    adapter.items = list.toMutableList()
                    adapter.notifyDataSetChanged()
                    // A non-empty list returns early and shows no toast; an empty list gives the
                    // long "no companies" toast, and a non-2xx code such as 500 gives a short
                    // toast with that code.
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
                // Only a 2xx response whose status is "success" changes the form; anything else is
                // ignored without a message.
                val res = response.body() as BusAuthResponse?
                if (response.isSuccessful && res != null && res.status == "success") {
                    // A "success" status with no company object throws here.
                    val company = res.company!!
                    val act = target as BusCompanyProfileActivity
                    (act.binding.nameInput as TextInputEditText).setText(company.name)
                    val logoUrl = company.logoUrl
                    // The logo is loaded only for a non-empty path, built under the "bus_logos"
                    // folder, and the gallery icon is shown while it loads.
                    if (!logoUrl.isNullOrEmpty()) {
                        val builder: RequestBuilder<Drawable> = Glide.with(act)
                            .load(ImageUrls.buildImageUrl(company.logoUrl, "bus_logos"))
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
                    // The company id, name and guest-seller flag are saved before the dashboard
                    // starts; apply writes them to disk in the background.
                    act.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                        .putInt("seller_company_id", company.id)
                        .putString("seller_company_name", company.name)
                        .putBoolean("is_guest_seller", true)
                        .apply()

                    val intent = Intent(act, BusSellerDashboardActivity::class.java)
                    // Clearing the task removes the sign-in screen from the back stack, so Back
                    // from the dashboard does not return to it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    act.startActivity(intent)
                    act.finish()
                } else {
                    // Falls back to the fixed password message when the body or its message is
                    // null.
                    Toast.makeText(act, res?.message ?: "Password siyo sahihi", Toast.LENGTH_SHORT).show()
                }
            }
            25 -> {
                val act = target as ChatHistoryActivity
                (act.binding.shimmerView as ShimmerFrameLayout).stopShimmer()
                (act.binding.shimmerView as ShimmerFrameLayout).visibility = View.GONE
                if (response.isSuccessful) {
                    // The body is first read as a Collection so that emptiness can be checked
                    // before it is cast to a List.
                    val collection = response.body() as Collection<*>?
                    if (collection != null && !collection.isEmpty()) {
                        (act.binding.listView as RecyclerView).visibility = View.VISIBLE
                        (act.binding.stateView as TextView).visibility = View.GONE
                        val adapter = act.adapter
                        // Safe to force here, since the same body was just found to be non-null
                        // and non-empty.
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
                // The post counts as published only with a 2xx code and a "success" status;
                // RESULT_OK is set before finish so the calling screen can read it.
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
                // A non-2xx code leaves the screen open with no message.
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
                        // A null role defaults to "customer"; it is saved to preferences and then
                        // passed to applyRole before the fields are filled.
                        val role = mechanic.role ?: "customer"
                        act.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                            .putString("user_role", role).apply()
                        act.applyRole(role)
                        (act.binding.nameInput as TextInputEditText).setText(mechanic.name)
                        (act.binding.phoneInput as TextInputEditText).setText(mechanic.phone)
                        // Only non-customer roles fill the business fields, spinners and category
                        // hints.
                        if (role != "customer") {
                            (act.binding.whatsappInput as TextInputEditText).setText(mechanic.whatsapp_number)
                            (act.binding.bioInput as TextInputEditText).setText(mechanic.bio)
                            (act.binding.priceInput as TextInputEditText).setText(mechanic.price)
                            (act.binding.locationInput as TextInputEditText).setText(mechanic.manualLocation)
                            (act.binding.hoursInput as TextInputEditText).setText(
                                mechanic.businessHours ?: "08:00 AM - 06:00 PM"
                            )
                            // A null category becomes "" and takes the default hint branch; the
                            // insurance branch leaves the spare-types field's visibility
                            // unchanged.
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
                            // indexOf gives -1 when the category is null or not in the list, and
                            // the spinner then keeps its current selection.
                            val categoryIndex = act.categories.indexOf(mechanic.category)
                            if (categoryIndex >= 0) {
                                (act.binding.categorySpinner as Spinner).setSelection(categoryIndex)
                            }
                            val regionIndex = act.regions.indexOf(mechanic.region)
                            if (regionIndex >= 0) {
                                (act.binding.regionSpinner as Spinner).setSelection(regionIndex)
                            }
                        }
                        // The URL is stored on the activity and also passed, with the mechanic id,
                        // to the image loader.
                        act.profileImageUrl = mechanic.profileImage
                        val profileImage = mechanic.profileImage
                        val id = mechanic.id
                        val editProfileImage = act.binding.editProfileImage as ShapeableImageView
                        ImageUtils.loadProfileImage(act, editProfileImage, profileImage, id)
                    }
                }
            }
            else -> {
                val act = target as GrandCarsActivity
                (act.binding.stateView as ProgressBar).visibility = View.GONE
                (act.binding.refreshView as SwipeRefreshLayout).isRefreshing = false
                if (response.isSuccessful) {
                    // A null body stores an empty list; a non-2xx code leaves the current videos
                    // unchanged and shows no message.
                    val list = response.body() as List<VideoData>?
                    act.videos = list ?: emptyList()
                    // The follow-up work runs on the IO dispatcher in the activity's
                    // lifecycleScope, so it is cancelled if the activity is destroyed.
                    act.lifecycleScope.launch(Dispatchers.IO) { LoadGrandCarsLambda(act)() }
                }
            }
        }
    }
}
