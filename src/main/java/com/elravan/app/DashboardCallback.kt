/*
 * Routes the results of several dashboard network requests into DashboardActivity, picking a
 * branch by callbackType. Failures mostly stop the refresh spinner or show moreCard. Successes
 * reload the dashboard, apply a profile, fill the task list or refresh stats. The profile branch
 * is the busiest. It saves the resolved role to shared preferences and shows or hides panels by
 * role and category. Then it calls setupDashboard and queues follow-up requests that
 * DashboardRequestCallback handles. The activity's binding, tasks list and adapters are shared
 * state that is changed here, so results must arrive on the UI thread.
 */
package com.elravan.app

import android.content.Context
import android.view.View
import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One Retrofit callback shared by several dashboard requests. callbackType picks the handling: 0
 * reloads after an add, 1 applies the profile, 2 fills the task list, 3 refreshes details after a
 * status change, and any other value reloads on success. role is what the request was sent for:
 * the saved role for type 2, the signed-in user's id for the others.
 */
class DashboardCallback<T>(
    val activity: DashboardActivity,
    val role: String,
    val callbackType: Int
) : Callback<T> {
    /**
     * Only types 0, 1 and 2 react to a transport failure; type 3 and all other types ignore it.
     * For type 2, moreCard appears only when role is "customer", so other roles keep their current
     * list with no visible sign of the failure.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (callbackType) {
            0 -> {
                activity.binding.refreshLayout.isRefreshing = false
            }
            1 -> {
                activity.binding.refreshLayout.isRefreshing = false
                activity.binding.moreCard.visibility = View.VISIBLE
            }
            2 -> {
                if (role == "customer") {
                    activity.binding.moreCard.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A non-2xx response is handled differently from a failure: types 1 and 2 show moreCard only
     * for codes of 500 and above, so a 401 or 404 changes nothing beyond stopping the spinner for
     * types 0 and 1.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (callbackType) {
            0 -> {
                // The spinner is stopped before the success check so it also clears on an error
                // response.
                activity.binding.refreshLayout.isRefreshing = false
                if (response.isSuccessful) {
                    Toast.makeText(activity, "Bidhaa imeongezwa!", Toast.LENGTH_SHORT).show()
                    activity.loadDashboard(role)
                }
            }
            1 -> {
                activity.binding.refreshLayout.isRefreshing = false
                if (response.isSuccessful) {
                    (response.body() as Mechanic?)?.let { profile ->
                        activity.mechanic = profile
                        // A profile with a null role falls back to "customer", so an incomplete
                        // profile gets the customer layout.
                        val actualRole = profile.role ?: "customer"
                        // The role is saved before setupDashboard and loadTasks run below, so
                        // those calls can read it. apply() writes to disk in the background, but
                        // the in-memory value is updated at once.
                        activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("user_role", actualRole).apply()
                        val isCustomer = (actualRole == "customer")
                        // Customers get the detail view and car-care notes, and the business
                        // panels and buttons are hidden.
                        if (isCustomer) {
                            activity.binding.let { binding ->
                                binding.gridPanel.visibility = View.GONE
                                binding.secondaryScroll.visibility = View.GONE
                                binding.detailScroll.visibility = View.VISIBLE
                                binding.tabLayout.visibility = View.GONE
                                binding.addressText.visibility = View.VISIBLE
                                binding.photoPanel.visibility = View.GONE
                                binding.contactPanel.visibility = View.GONE
                                binding.reviewListPanel.visibility = View.GONE
                                binding.thirdButton.visibility = View.GONE
                                binding.tenthButton.visibility = View.GONE
                                binding.fifthButton.visibility = View.GONE
                                binding.fourthButton.visibility = View.VISIBLE
                                binding.ninthButton.visibility = View.VISIBLE
                                binding.sixthButton.visibility = View.VISIBLE
                                binding.secondButton.visibility = View.GONE
                                activity.auth.currentUser?.let { user ->
                                    val userId = user.uid
                                    // With a signed-in user, a customer's dashboard is set up
                                    // twice: once here with the uid and again after the role
                                    // branches with role. If no user is signed in, only the later
                                    // call runs and loadTasks is skipped.
                                    activity.setupDashboard(userId)
                                    activity.loadTasks()
                                }
                                // The notes are a fixed list built in code. They replace the
                                // adapter's items every time the profile loads.
                                val notesList = listOf(
                                    CarNote("Muhimu: Timing Belt", "Usipuuze muda wa kubadili Timing Belt ili kuzuia injini kufeli."),
                                    CarNote("Sikiliza Breki", "Sauti ya squealing inamaanisha breki zinaisha. Badili sasa!"),
                                    CarNote("Afya ya Tairi", "Angalia upepo na kimo cha tairi kila wiki kwa usalama."),
                                    CarNote("Usafi wa Betri", "Safisha vichwa vya betri kuzuia kutu na matatizo ya kuwaka."),
                                    CarNote("Badili Oil", "Badili oil ya injini kila baada ya km 5,000 kwa maisha marefu ya gari."),
                                    CarNote("Taa za Gari", "Hakikisha taa zote zinafanya kazi kwa usalama wako na wengine usiku."),
                                    CarNote("Kipoza Injini (Coolant)", "Kagua kiwango cha maji/coolant kuzuia gari kupata moto (Overheating)."),
                                    CarNote("Shock Absorbers", "Kagua kama kuna kuvuja kwa oil kwenye shock absorbers zako."),
                                    CarNote("Wiper Blades", "Badili wiper kila msimu wa mvua kuanza kwa uoni bora zaidi."),
                                    CarNote("Air Filter", "Safisha au badili air filter kuzuia gari kukosa nguvu na kula mafuta."),
                                    CarNote("Gearbox Oil", "Badili oil ya gearbox kila baada ya km 40,000 ili kulinda gia."),
                                    CarNote("Spark Plugs", "Kagua 'Spark Plugs' kila km 20,000 kwa ajili ya kuwaka vizuri."),
                                    CarNote("Wheel Alignment", "Fanya alignment kila unapoingia service kubwa au kubadili tairi."),
                                    CarNote("Power Steering", "Kagua kiwango cha oil ya usukani (Power steering fluid) mara kwa mara."),
                                    CarNote("Dashboard Lights", "Usipuuze taa ya 'Check Engine' au 'ABS' ikitokea.")
                                )
                                // The items reference is swapped wholesale, so the whole list is
                                // redrawn.
                                activity.notesAdapter.apply {
                                    items = notesList
                                    notifyDataSetChanged()
                                }
                            }
                        } else {
                            // Every role other than "customer", including "bus_manager", takes
                            // this branch.
                            activity.binding.let { binding ->
                                binding.gridPanel.visibility = View.VISIBLE
                                binding.secondaryScroll.visibility = View.VISIBLE
                                binding.detailScroll.visibility = View.GONE
                                binding.tabLayout.visibility = View.VISIBLE
                                binding.addressText.visibility = View.GONE
                                // contactPanel and secondButton appear only for "bus_manager".
                                binding.contactPanel.visibility = if (actualRole == "bus_manager") View.VISIBLE else View.GONE
                                binding.fourthButton.visibility = View.GONE
                                binding.ninthButton.visibility = View.GONE
                                binding.sixthButton.visibility = View.GONE
                                binding.secondButton.visibility = if (actualRole == "bus_manager") View.VISIBLE else View.GONE
                                binding.photoPanel.visibility = View.VISIBLE
                                // setOnClickListener replaces any earlier listener, so repeated
                                // profile loads do not stack handlers. Other roles keep whatever
                                // listener seventhButton already had.
                                if (actualRole == "bus_manager") {
                                    binding.seventhButton.setOnClickListener(DashboardButtonClickListener(activity, 10))
                                }
                            }
                        }
                        activity.binding.priceText.text = "Karibu, ${profile.name}"
                        ImageUtils.loadProfileImage(activity, activity.binding.avatarImage, profile.profileImage, profile.id)
                        // category is always empty for customers. For others it is the profile's
                        // category, or empty when that is null.
                        val category = (if (isCustomer) "" else (profile.category ?: ""))
                        if (isCustomer) {
                            // Because category is empty here, a customer with a null phone gets
                            // empty text.
                            activity.binding.addressText.text = profile.phone ?: category
                        } else {
                            // For example, category "towing" and fundiId "F12" display as "towing
                            // | F12".
                            activity.binding.countText.text = "$category | ${profile.fundiId}"
                            // isVerified of 2 shows heroImage. Null, 0 or 1 show eleventhButton
                            // instead (null counts as 0). A value above 2 shows neither.
                            activity.binding.heroImage.visibility = if (profile.isVerified == 2) View.VISIBLE else View.GONE
                            activity.binding.eleventhButton.visibility = if ((profile.isVerified ?: 0) < 2) View.VISIBLE else View.GONE
                            // isCustomer is always false inside this branch, so isWorkshop means
                            // any role except "bus_manager".
                            val isWorkshop = (!isCustomer && actualRole != "bus_manager")
                            activity.binding.reviewListPanel.visibility = if (isWorkshop) View.VISIBLE else View.GONE
                            if (isWorkshop) {
                                activity.binding.let { binding ->
                                    binding.filterRowPanel.visibility = View.VISIBLE
                                    // Each panel or grid is tied to one or more categories. For
                                    // example, "electrician" shows timeRowPanel and settingsGrid,
                                    // and "body-shop" shows dateRowPanel and iconGrid.
                                    binding.timeRowPanel.visibility = if (category == "electrician") View.VISIBLE else View.GONE
                                    binding.dateRowPanel.visibility = if (category == "body-shop") View.VISIBLE else View.GONE
                                    binding.rangeRowPanel.visibility = if (category == "towing") View.VISIBLE else View.GONE
                                    binding.settingsGrid.visibility = if (category == "auto-mechanic" || category == "electrician") View.VISIBLE else View.GONE
                                    binding.iconGrid.visibility = if (category == "body-shop") View.VISIBLE else View.GONE
                                    binding.statsGrid.visibility = if (category == "towing") View.VISIBLE else View.GONE
                                    binding.galleryGrid.visibility = if (category == "insurance") View.VISIBLE else View.GONE
                                    // tagGrid also checks the role, so a "car-rental" role shows
                                    // it whatever the category.
                                    binding.tagGrid.visibility = if (actualRole == "car-rental" || category == "car-rental") View.VISIBLE else View.GONE
                                    binding.chipGrid.visibility = if (category == "air-conditioning") View.VISIBLE else View.GONE
                                }
                            }
                            activity.binding.let { binding ->
                                binding.tabContentPanel.visibility = if (actualRole == "duka" || actualRole == "shop" || category == "spea-duka") View.VISIBLE else View.GONE
                                binding.weightRowPanel.visibility = if (actualRole == "duka" || actualRole == "shop" || category == "spea-duka") View.VISIBLE else View.GONE
                                // actualRole is never "customer" inside this branch, so
                                // historyCard is hidden only for "bus_manager".
                                binding.historyCard.visibility = if (actualRole == "customer" || actualRole == "bus_manager") View.GONE else View.VISIBLE
                            }
                            // Inside this branch the condition reduces to "not bus_manager", the
                            // same test as isWorkshop. Ads are requested with category, which is
                            // empty when the profile has no category.
                            if (actualRole != "customer" && actualRole != "bus_manager") {
                                ApiProvider.getApi().getBizStats(profile.id).enqueue(DashboardRequestCallback(activity, 5))
                                ApiProvider.getApi().getAdsByCategory(category).enqueue(DashboardRequestCallback(activity, 4))
                            }
                            activity.binding.bottomSheetPanel.visibility = if (category == "carwash") View.VISIBLE else View.GONE
                            activity.binding.sortRowPanel.visibility = if (actualRole == "car-rental" || category == "car-rental") View.VISIBLE else View.GONE
                            // Checks run in order and the first match wins. For example, role
                            // "car-rental" with category "carwash" gets "VIFURUSHI", not
                            // "VIFURUSHI WASH". Any category not listed falls through to "HUDUMA".
                            activity.binding.nameText.text = if (category == "insurance" || actualRole == "insurance" || category == "car-rental" || actualRole == "car-rental") "VIFURUSHI" else if (category == "carwash") "VIFURUSHI WASH" else if (category == "auto-mechanic" || category == "electrician" || category == "air-conditioning") "MENU KAZI" else "HUDUMA"
                            if (actualRole == "duka" || actualRole == "shop" || category == "spea-duka") {
                                activity.productMiniAdapter.apply {
                                    // A null product list becomes empty, so statusText then shows
                                    // "0". subtitleText is reset to "0" on every load.
                                    items = profile.products ?: emptyList()
                                    notifyDataSetChanged()
                                }
                                activity.binding.statusText.text = (profile.products?.size ?: 0).toString()
                                activity.binding.subtitleText.text = "0"
                            }
                            // Setting isChecked from code fires any attached checked-change
                            // listener when the state actually changes.
                            activity.binding.smsSwitch.isChecked = (profile.shopStatus == "open")
                            activity.binding.notifySwitch.isChecked = (profile.isMobile == 1)
                        }
                        // role is the user's id here; the tasks it loads read actualRole, saved
                        // above.
                        activity.setupDashboard(role)
                        // The latest broadcast is requested for every role after a successful
                        // profile, and handled as type 0 by DashboardRequestCallback.
                        ApiProvider.getApi().getLatestBroadcast().enqueue(DashboardRequestCallback(activity, 0))
                    }
                } else if (response.code() >= 500) {
                    // Only server errors show moreCard; other error codes leave the view as it is.
                    activity.binding.moreCard.visibility = View.VISIBLE
                }
            }
            2 -> {
                if (response.isSuccessful) {
                    // The list is cleared first, so a null body leaves it empty rather than
                    // showing stale tasks.
                    activity.tasks.clear()
                    (response.body() as List<Task>?)?.let { activity.tasks.addAll(it) }
                    if (role == "customer") {
                        // The count covers all tasks with status "new". The adapter then receives
                        // the activity's own list instance, so later changes to activity.tasks
                        // also change the adapter's items.
                        activity.binding.ratingText.text = activity.tasks.count { it.status == "new" }.toString()
                        activity.taskAdapter.apply {
                            items = activity.tasks
                            notifyDataSetChanged()
                        }
                    } else {
                        // Tab 0 shows "new" and any other tab shows "completed". For example,
                        // tasks with statuses new, completed and in_progress show only the
                        // completed one on tab 1, and the in_progress task appears on neither tab.
                        // The filter builds a new list, so the adapter does not share
                        // activity.tasks here.
                        val selectedStatus = if (activity.binding.tabLayout.selectedTabPosition == 0) "new" else "completed"
                        activity.taskAdapter.apply { items = activity.tasks.filter { it.status == selectedStatus }
                            notifyDataSetChanged()
                        }
                    }
                } else if (response.code() >= 500) {
                    activity.binding.moreCard.visibility = View.VISIBLE
                }
            }
            3 -> {
                if (response.isSuccessful) {
                    // After a status change only the stats are refreshed; the task list is not
                    // reloaded in this branch.
                    Toast.makeText(activity, "Hali imesasishwa!", Toast.LENGTH_SHORT).show()
                    // role is the user's id here, as profile.id in the profile request above.
                    ApiProvider.getApi().getBizStats(role).enqueue(DashboardRequestCallback(activity, 5))
                }
            }
            else -> {
                // Every callbackType not listed above reloads the whole dashboard on success and
                // ignores errors.
                if (response.isSuccessful) {
                    activity.loadDashboard(role)
                }
            }
        }
    }
}
