/*
 * Dispatches one Retrofit callback per dashboard request on the integer kind given at
 * construction, and each kind updates its own part of DashboardActivity. After a save it reloads
 * user data, the dashboard, packages, prices or the subscription. It also fills the ad badge, the
 * stats texts and the vehicle list, or opens dialogs for a broadcast, prices, bookings and
 * packages. Each kind must be paired with a call whose body has the type that kind casts to. Kind
 * 11 chains into DashboardChoiceListener mode 2, whose booking dialog then reaches
 * DialogClickHandler 3.
 */
package com.elravan.app

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

// Handles the response of one dashboard request, selected by kind
class DashboardRequestCallback<T>(
    private val dashboard: DashboardActivity,
    private val kind: Int
) : Callback<T> {

    /**
     * Bodies are cast with as?, so a null or mismatched body is treated as absent instead of
     * throwing.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            0 -> {
                val broadcast = response.body() as? BroadcastResponse
                // isSuccessful is not checked here; an error response has a null body, so no alert
                // shows.
                if (broadcast != null && broadcast.id != null) {
                    val prefs = dashboard.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    val lastId = prefs.getInt("last_broadcast_id", -1)
                    // The -1 default lets the first broadcast with id 0 or more show; the stored
                    // id is not updated in this method.
                    if (broadcast.id > lastId) {
                        // Only an id strictly above the stored one alerts: with 5 stored, id 6
                        // shows and id 5 does not. DialogClickHandler 8 receives the broadcast
                        // when OK is tapped.
                        AlertDialog.Builder(dashboard)
                            .setTitle("📢 Admin Alert")
                            .setMessage(broadcast.message)
                            .setPositiveButton("OK", DialogClickHandler(8, dashboard, broadcast)).show()
                    }
                }
            }
            1 -> {
                // The reload needs a signed-in user; with nobody signed in, a successful response
                // does nothing.
                if (response.isSuccessful) {
                    dashboard.auth.currentUser?.let { dashboard.loadUserData(it.uid) }
                }
            }
            2 -> {
                if (response.isSuccessful) {
                    // Unlike kind 1, a signed-out user still triggers loadUserData, with an empty
                    // uid.
                    dashboard.loadUserData(dashboard.auth.currentUser?.uid ?: "")
                }
            }
            // Kinds 3 and 9 behave the same: on any 2xx status they refresh the dashboard,
            // whatever the body holds.
            3 -> {
                if (response.isSuccessful) {
                    dashboard.refreshDashboard()
                }
            }
            4 -> {
                // Generic types are erased, so this cast checks only that the body is a List;
                // wrong element types fail later when accessed.
                val ads = response.body() as? List<AdData>
                if (response.isSuccessful && !ads.isNullOrEmpty()) {
                    // Show a randomly chosen ad
                    val chosenAd = ads.random()
                    dashboard.binding.statsCard.visibility = View.VISIBLE

                    // imageName is passed to buildImageUrl together with the ads_uploads argument,
                    // and Glide then loads the result into badgeImage asynchronously.
                    val url = ImageUrls.buildImageUrl(chosenAd.imageName, "ads_uploads")

                    Glide.with(dashboard)
                        .load(url)
                    .into(dashboard.binding.badgeImage)
                } else {
                    // Hidden on an error status as well as on an empty list.
                    dashboard.binding.statsCard.visibility = View.GONE
                }
            }
            5 -> {
                val stats = response.body() as? BizStatsResponse
                // A failed or mismatched response leaves both texts as they were.
                if (response.isSuccessful && stats != null) {
                    // Grouping follows the device locale and rounds to whole units, e.g. 1234567.4
                    // gives "TSh 1,234,567" in a US-style locale.
                    dashboard.binding.hintText.text = String.format(Locale.getDefault(), "TSh %,.0f", stats.monthlyRevenue)
                    // activeItems is shown as plain digits, without the locale grouping the
                    // revenue gets.
                    dashboard.binding.errorText.text = stats.activeItems.toString()
                }
            }
            6 -> {
                if (response.isSuccessful) {
                    // A null or mismatched body becomes an empty list, so a 2xx without a list
                    // shows a count of 0 and the empty-state card.
                    val list = response.body() as? List<Vehicle> ?: emptyList()
                    dashboard.binding.dateText.text = list.size.toString()
                    // The adapter's whole list is replaced and fully redrawn on every response.
                    dashboard.vehicleAdapter.items = list; dashboard.vehicleAdapter.notifyDataSetChanged()

                    // Exactly one of featuredCard and gridRecycler is visible: the first for an
                    // empty list, the second otherwise.
                    dashboard.binding.featuredCard.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    dashboard.binding.gridRecycler.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                } else if (response.code() >= 500) {
                    // Only a 5xx status shows moreCard; a 4xx changes nothing, and nothing in this
                    // class hides moreCard again.
                    dashboard.binding.moreCard.visibility = View.VISIBLE
                }
            }
            7 -> {
                // Kinds 7 and 8 confirm a saved package or price and reload that list; an error
                // status shows nothing.
                if (response.isSuccessful) {
                    Toast.makeText(dashboard, "Kifurushi kimehifadhiwa!", Toast.LENGTH_SHORT).show()
                    dashboard.refreshPackages()
                }
            }
            8 -> {
                if (response.isSuccessful) {
                    Toast.makeText(dashboard, "Bei imehifadhiwa!", Toast.LENGTH_SHORT).show()
                    dashboard.refreshPrices()
                }
            }
            9 -> {
                if (response.isSuccessful) {
                    dashboard.refreshDashboard()
                }
            }
            10 -> {
                // isSuccessful is not checked, so an error response shows the empty-list
                // placeholder.
                val items = (response.body() as? List<ProfessionalPrice>) ?: emptyList()
                // Each price is formatted like kind 5's revenue, e.g. a price of 25000.0 shows as
                // "TSh 25,000" after the service name in a US-style locale.
                val displayList = items.map {
                    "${it.serviceName}: TSh ${String.format(Locale.getDefault(), "%,.0f", it.price)}"
                }
                // With no prices, a single placeholder row is shown, and the null item listener
                // means tapping a row runs no handler. ONGEZA MPYA hands over to
                // ChecklistConfirmListener 2.
                AlertDialog.Builder(dashboard)
                    .setTitle("Panga Bei za Huduma")
                    .setItems(displayList.toTypedArray().ifEmpty { arrayOf(
                    "Hujaweka bei bado."
                    ) }, null)
                    .setPositiveButton("ONGEZA MPYA", ChecklistConfirmListener(dashboard, 2))
                    .setNegativeButton("FUNGA", null).show()
            }
            11 -> {
                val items = response.body() as? List<RentalBooking>
                // An error status, a mismatched body and an empty list all fall through to the
                // same no-orders toast.
                if (response.isSuccessful && !items.isNullOrEmpty()) {
                    // Rows keep the order of items, which DashboardChoiceListener relies on to map
                    // the tapped index back to its booking; the upper-cased status is for display
                    // only.
                    val displayArray = items.map { "${it.customerName} - ${it.status.uppercase()}" }.toTypedArray()
                    AlertDialog.Builder(dashboard)
                        .setTitle("Oda za Magari").setItems(displayArray, DashboardChoiceListener(dashboard, items, 2))
                        .setPositiveButton("FUNGA", null).show()
                } else Toast.makeText(dashboard, "Huna oda yoyote kwa sasa", Toast.LENGTH_SHORT).show()
            }
            12 -> {
                // As in kind 10, an error status or a null body gives an empty list and a
                // placeholder row; the title is whatever nameText shows at that moment.
                val items = (response.body() as? List<ProfessionalPackage>) ?: emptyList()
                // priceValue is shown as it stands, without the number formatting kind 10 applies.
                val displayList = items.map { "${it.packageName} (${it.priceValue})" }
                AlertDialog.Builder(dashboard)
                    .setTitle(dashboard.binding.nameText.text)
                    .setItems(displayList.toTypedArray().ifEmpty { arrayOf(
                    "Huna vifurushi bado."
                    ) }, null)
                    .setPositiveButton("ONGEZA MPYA", ChecklistConfirmListener(dashboard, 3))
                    .setNegativeButton("FUNGA", null).show()
            }
            13 -> {
                // Shown for every response, including error status codes.
                Toast.makeText(dashboard, "Ombi limetumwa ✅", Toast.LENGTH_SHORT).show()
            }
            14 -> {
                if (response.isSuccessful) {
                    Toast.makeText(dashboard, "Mabadiliko yamehifadhiwa!", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Covers every kind above 14 and any negative kind.
                if (response.isSuccessful) {
                    // A signed-out user still triggers loadSubscription, with an empty uid.
                    val confirmedUid = dashboard.auth.currentUser?.uid ?: ""
                    dashboard.loadSubscription(confirmedUid)
                }
            }
        }
    }

    /**
     * Only kinds 4, 6, 10 and 12 react to a network failure; the rest fail silently.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
                // A failure hides the ad card, the same result as an empty ad list.
                dashboard.binding.statsCard.visibility = View.GONE
            }
            5 -> {
            }
            6 -> {
                // A network failure shows the same moreCard as a 5xx response.
                dashboard.binding.moreCard.visibility = View.VISIBLE
            }
            7 -> {
            }
            8 -> {
            }
            9 -> {
            }
            10 -> {
                // Kinds 10 and 12 open no dialog on a failure, only a toast.
                Toast.makeText(dashboard, "Imeshindwa kupata bei", Toast.LENGTH_SHORT).show()
            }
            11 -> {
            }
            12 -> {
                Toast.makeText(dashboard, "Imeshindwa kupata vifurushi", Toast.LENGTH_SHORT).show()
            }
            13 -> {
            }
            14 -> {
            }
            else -> {
            }
        }
    }
}
