/*
 * One object serves three callbacks of BusSellerDashboardActivity: the image picker result,
 * bottom-navigation selection and swipe-to-refresh. A picked image's URI is written into the
 * activity's selectedImageUri and preview. Both refresh and the bus-list tab call showBusList. The
 * blog tab opens a bottom sheet of three option cards, and the profile tab opens a list dialog
 * whose handler is given the same labels array it displays.
 */
package com.elravan.app

import android.app.Activity
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationBarView

class BusDashboardListener(val activity: BusSellerDashboardActivity) :
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener,
    NavigationBarView.OnItemSelectedListener {

    /**
     * A cancelled pick leaves the previous URI and preview untouched, while an OK result without
     * data sets the URI to null and passes null to the preview.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.selectedImageUri = result.data?.data
            activity.imagePreview?.setImageURI(activity.selectedImageUri)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false for unknown item ids tells the navigation view not to show them as
        // selected.
        return when (item.itemId) {
            R.id.nav_bus_list -> { activity.showBusList(); true }
            R.id.nav_bus_blog -> {
                val sheet = BottomSheetDialog(activity)
                val sheetView = activity.layoutInflater.inflate(R.layout.dialog_blog_selection, null)

                // All three cards get the same sheet; the int picks the option (blog 1, videos
                // 2, forum 0).
                sheetView.findViewById<View>(R.id.cardOptionBlog).setOnClickListener(BlogSelectionClickListener(sheet, activity, 1))
                sheetView.findViewById<View>(R.id.cardOptionVideos).setOnClickListener(BlogSelectionClickListener(sheet, activity, 2))
                sheetView.findViewById<View>(R.id.cardOptionForum).setOnClickListener(BlogSelectionClickListener(sheet, activity, 0))

                // The content view is set only after all three listeners are attached, and each
                // listener holds the sheet so it can dismiss it.
                sheet.setContentView(sheetView)
                sheet.show()
                true
            }
            R.id.nav_bus_profile -> {
                // Anyone but the manager sees only Logout. opts goes to the handler so item indexes
                // match the labels shown.
                val opts = if (activity.isManager) arrayOf("Edit Company Profile", "Update Seller Password", "Logout") else arrayOf("Logout")
                val dialog = AlertDialog.Builder(activity).setTitle("Bus Portal")
                dialog.setItems(opts, DialogClickHandler(0, opts, activity))
                dialog.show()
                true
            }
            else -> false
        }
    }

    override fun onRefresh() {
        activity.showBusList()
    }
}
