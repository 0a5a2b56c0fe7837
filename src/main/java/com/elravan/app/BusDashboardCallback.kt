/*
 * One Retrofit callback class serves several requests of the bus seller dashboard, with mode
 * choosing how the body is read and applied to BusSellerDashboardActivity. The modes cover the bus
 * list, daily stats, ads and seller login, plus two kinds of actions that reload stats and buses
 * afterwards. A successful login stores the company in app_prefs, and a later failed login reads
 * it back as a fallback. The body is cast to the type each mode expects, so each mode must be
 * paired with the request returning that type.
 */
package com.elravan.app

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Mode values as handled below: 0 bus list, 1 stats, 2 ads, 3 seller login, 4 action with a
 * message, 5 silent action, and any other value a password-updated toast.
 */
class BusDashboardCallback<T>(val activity: BusSellerDashboardActivity, val mode: Int) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (mode) {
            0 -> {
                if (response.isSuccessful) {
                    val adapter = activity.adapter
                    // A null body leaves the adapter with an empty list rather than the previous
                    // items; toMutableList builds a new mutable list for the adapter.
                    adapter.items = (response.body() as List<BusInfo>? ?: emptyList()).toMutableList()
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                activity.binding.swipeRefreshLayout.isRefreshing = false
                if (response.isSuccessful) {
                    // A successful response with no body returns here, after the spinner above has
                    // already been cleared.
                    val stats = response.body() as BusDashboardStats? ?: return
                    // %,.0f groups thousands and rounds away decimals using the device locale; for
                    // example, 1234567.8 shows as "TZS 1,234,568" in an English locale.
                    activity.binding.todaySalesText.text = String.format(Locale.getDefault(), "TZS %,.0f", stats.todaySales)
                    activity.binding.ticketsTodayText.text = stats.ticketsToday.toString()
                    activity.binding.fleetCountText.text = stats.fleetCount.toString()
                    // Old rows are removed first so that repeated refreshes do not stack duplicate
                    // log rows.
                    activity.binding.recentLogsContainer.removeAllViews()
                    if (stats.recentLogs.isEmpty()) {
                        activity.binding.recentLogsContainer.addView(TextView(activity).apply { text = "Hakuna miamala bado leo."; setTextColor(Color.GRAY); setPadding(16, 16, 16, 16) })
                    } else {
                        for (log in stats.recentLogs) {
                            // The parent is passed with attachToRoot false so the row gets the
                            // container's layout params; it is then added explicitly below.
                            val view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, activity.binding.recentLogsContainer, false)
                            view.findViewById<TextView>(android.R.id.text1).apply { text = log.action; setTextColor(Color.WHITE); textSize = 14f }
                            view.findViewById<TextView>(android.R.id.text2).apply { text = String.format(Locale.getDefault(), "TZS %,.0f • %s", log.amount, log.time); setTextColor(Color.LTGRAY); textSize = 11f }
                            activity.binding.recentLogsContainer.addView(view)
                        }
                    }
                }
            }
            2 -> {
                val ads = response.body() as List<AdData>?
                if (!response.isSuccessful || ads.isNullOrEmpty()) { activity.binding.adCard.visibility = View.GONE; return }
                // Show one randomly chosen ad
                val ad = ads.random()
                activity.binding.adCard.visibility = View.VISIBLE
                val cleanUrl = ImageUrls.buildImageUrl(ad.imageName, "ads_uploads")
                Glide.with(activity).load(cleanUrl).into(activity.binding.adImage)
            }
            3 -> {
                val data = response.body() as BusAuthResponse?
                if (response.isSuccessful && data?.status == "success") {
                    val comp = data.company!!
                    activity.companyId = comp.id
                    activity.binding.toolbar.title = comp.name
                    activity.isManager = true
                    activity.adapter.notifyDataSetChanged()
                    activity.setupManagerViews()
                    // These saved values are what the fallback branch below reads after a later
                    // failed login.
                    activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                        .putInt("seller_company_id", activity.companyId).putString("seller_company_name", comp.name)
                        .putString("user_role", "bus_manager").putBoolean("is_guest_seller", false).apply()
                    activity.loadStats()
                    activity.loadBuses()
                } else if (data?.status == "new_manager") {
                    activity.binding.swipeRefreshLayout.isRefreshing = false
                    activity.startActivity(Intent(activity, RegisterBusCompanyActivity::class.java)); activity.finish()
                } else {
                    activity.binding.swipeRefreshLayout.isRefreshing = false
                    // Fall back to the company saved from the last successful login
                    val backupId = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("seller_company_id", 0)
                    // The saved id is applied even when it is the default 0. In that case nothing
                    // loads and only the server message, or a generic one, is shown.
                    activity.companyId = backupId
                    val backupName = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("seller_company_name", "DASHBOARD")
                    activity.binding.toolbar.title = backupName
                    // Buses reload only if isManager was already true from earlier state.
                    if (backupId > 0) { activity.loadStats(); if (activity.isManager) activity.loadBuses() }
                    else Toast.makeText(activity, "Maelezo: ${data?.message ?: "Hitilafu ya Server"}", Toast.LENGTH_LONG).show()
                }
            }
            4 -> {
                activity.binding.swipeRefreshLayout.isRefreshing = false
                val data = response.body() as ApiResponse?
                Toast.makeText(activity, data?.message, Toast.LENGTH_SHORT).show()
                // Stats and buses are reloaded after every mode 4 response, successful or not,
                // while the toast shows the body's message.
                activity.loadStats(); activity.loadBuses()
            }
            // Mode 5 reloads only on success and shows nothing to the user.
            5 -> { if (response.isSuccessful) { activity.loadStats(); activity.loadBuses() } }
            else -> Toast.makeText(activity, "Password imesasishwa!", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * On failure only the UI is reset: the spinner is cleared for modes 1, 3 and 4, the ad card is
     * hidden for mode 2, and other modes do nothing.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (mode) {
            1 -> activity.binding.swipeRefreshLayout.isRefreshing = false
            3 -> { activity.binding.swipeRefreshLayout.isRefreshing = false; Toast.makeText(activity, "Network Error: ${t.localizedMessage}", Toast.LENGTH_SHORT).show() }
            4 -> activity.binding.swipeRefreshLayout.isRefreshing = false
            2 -> activity.binding.adCard.visibility = View.GONE
        }
    }
}
