/*
 * Shows one mechanic's profile and the distance to them. onCreate asks the API for the profile,
 * gallery and reviews, each answered by MechanicProfileCallback with its own kind. It also listens
 * to the mechanic's document in the Firestore "locations" collection and requests the user's own
 * location. MechanicLocationListener fills latitude and longitude, and LocationUpdateCallback
 * fills currentLocation. onLocationUpdated and onMechanicLocationUpdated both lead to
 * showDistance, which draws a value once both positions are known.
 */
package com.elravan.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ProductDetailBinding
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Locale

class MechanicProfileActivity : AppCompatActivity() {

    lateinit var binding: ProductDetailBinding

    // The profile shown, from the "mechanicId" extra, and what MechanicProfileCallback loads
    var mechanicUid: String? = null
    var mechanicName: String? = null
    var mechanicPhone: String? = null
    var whatsappNumber: String? = null
    var officeLatitude: Double? = null
    var officeLongitude: Double? = null

    // The mechanic's live position (MechanicLocationListener) and the user's (LocationUpdateCallback)
    var latitude = 0.0
    var longitude = 0.0
    var currentLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mechanicUid = intent.getStringExtra("mechanicId")

        // The position in this list is the MechanicProfileClickListener kind of each view
        listOf(
            binding.callButton, binding.tagText, binding.infoCard, binding.editButton,
            binding.secondaryButton, binding.galleryButton, binding.deleteButton, binding.messageButton,
            binding.saveButton, binding.reserveButton, binding.shareButton, binding.cancelButton,
            binding.bookButton, binding.chatButton
        ).forEachIndexed { kind, view -> view.setOnClickListener(MechanicProfileClickListener(this, kind)) }

        // The gallery scrolls sideways and the reviews scroll vertically.
        binding.imagesRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.reviewRecycler.layoutManager = LinearLayoutManager(this)

        // Without a "mechanicId" extra, nothing is fetched and no location listener is added, but
        // the user's own location is still requested.
        mechanicUid?.let { id ->
            ApiProvider.getApi().getProfile(id).enqueue(MechanicProfileCallback(this, 4))
            ApiProvider.getApi().getGalleryImages(id).enqueue(MechanicProfileCallback(this, 1))
            ApiProvider.getApi().getReviews(id).enqueue(MechanicProfileCallback(this, 2))
            // Firestore calls the listener with the document's current state and again on every
            // change, so the distance follows the mechanic.
            FirebaseFirestore.getInstance().collection("locations").document(id)
                .addSnapshotListener(MechanicLocationListener(this))
        }
        requestLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // Without the fine-location grant the request is skipped silently, currentLocation stays
        // null and no distance is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for high-accuracy fixes every 30000 ms (30 s), delivered to
            // LocationUpdateCallback kind 2 on the main thread so it can touch views.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 30000).build(),
                LocationUpdateCallback(this, 2), Looper.getMainLooper()
            )
        }
    }

    fun onLocationUpdated() = showDistance()

    fun onMechanicLocationUpdated() = showDistance()

    // Distance from the user to the mechanic's live position, as MainActivity shows it
    fun showDistance() {
        val here = currentLocation ?: return
        // A latitude of exactly 0.0 means no mechanic position has arrived, so the distance
        // appears only after MechanicLocationListener has set one.
        if (latitude == 0.0) return
        val results = FloatArray(1)
        Location.distanceBetween(here.latitude, here.longitude, latitude, longitude, results)
        // distanceBetween writes metres into results[0]; 2500 m is shown as "2.5 km", with the
        // locale's decimal sign.
        binding.distanceText.text = String.format(Locale.getDefault(), "%.1f km", results[0] / 1000)
    }

    fun onStandardProfileLoaded() {
        // The standard layout shows nothing beyond what MechanicProfileCallback has filled.
    }

    fun onReviewSubmitted() {
        // After a review is sent, the stars are cleared for the next one.
        binding.ratingBar.rating = 0f
    }

    fun showMoreOptions() {
        // Each call flips the panel between shown and gone.
        binding.actionsPanel.visibility =
            if (binding.actionsPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    // The channel chosen in the contact dialog (DialogClickHandler 13)
    fun startContact(uid: String, type: String) {
        if (type == "app_chat") {
            // App chat reuses the reserve button's action, which is MechanicProfileClickListener
            // kind 9 by its place in the list.
            binding.reserveButton.performClick()
            return
        }
        // Plus signs and spaces are removed so that only digits go into the link; "+12 34" becomes
        // "1234".
        val number = whatsappNumber?.replace("+", "")?.replace(" ", "")
        // A missing number, or one made only of "+" and spaces, stops here.
        if (number.isNullOrEmpty()) {
            Toast.makeText(this, "Namba ya WhatsApp haijapatikana", Toast.LENGTH_SHORT).show()
            return
        }
        // startActivity throws when no app can open the link, and the catch turns that into a
        // toast.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$number")))
        } catch (e: Exception) {
            Toast.makeText(this, "WhatsApp haijapatikana", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        // The user has no rescue access to this mechanic, so the rescue button goes
        fun handleNoAccess(activity: MechanicProfileActivity) {
            // Hides the view that MechanicProfileClickListener kind 3 is attached to.
            activity.binding.editButton.visibility = View.GONE
        }
    }
}
