/*
 * Gathers three MainActivity callbacks in one object: the answer to a permission request, a
 * pull-to-refresh, and a tap on the bottom navigation bar. Each one forwards to a MainActivity
 * method or starts SettingsActivity.
 */
package com.elravan.app

import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationBarView

/**
 * MainActivity's permission answer, pull-to-refresh and bottom navigation.
 */
class MainCallbackHandler(val activity: MainActivity) : ActivityResultCallback<Map<String, Boolean>>,
    SwipeRefreshLayout.OnRefreshListener, NavigationBarView.OnItemSelectedListener {

    // requestLocationUpdates checks the fine-location grant itself.
    override fun onActivityResult(result: Map<String, Boolean>) {
        activity.requestLocationUpdates()
    }

    override fun onRefresh() {
        activity.fetchMechanics()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true lets the bar show home as selected.
            R.id.nav_home -> true
            R.id.nav_settings -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
                // Returning false keeps the bar's current selection, so home stays highlighted
                // while SettingsActivity is on top.
                false
            }
            else -> false
        }
    }
}
