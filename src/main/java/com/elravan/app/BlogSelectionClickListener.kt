/*
 * One listener class serves three choices of a bottom sheet shown over BusSellerDashboardActivity,
 * told apart by action. Each choice closes the sheet and opens a screen through startSafely, so a
 * failed start does not reach the caller.
 */
package com.elravan.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog

class BlogSelectionClickListener(
    private val dialog: BottomSheetDialog,
    private val activity: BusSellerDashboardActivity,
    private val action: Int
) : View.OnClickListener {
    /**
     * Every branch dismisses the dialog first. Action 0 opens the forum, 1 the blog page, and any
     * other value the documentary page, all through startSafely.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
                // Missing or anonymous users go to SelectionActivity instead of ForumActivity.
                if (activity.auth.currentUser == null || activity.auth.currentUser!!.isAnonymous) {
                    startSafely(Intent(activity, SelectionActivity::class.java))
                } else {
                    startSafely(Intent(activity, ForumActivity::class.java))
                }
            }
            1 -> {
                dialog.dismiss()
                val intent = Intent(activity, WebViewActivity::class.java)
                // WebViewActivity gets the page as the url extra and its heading as the title
                // extra.
                intent.putExtra("url", "https://company.example/blog/")
                intent.putExtra("title", "Elimu ya Ufundi")
                startSafely(intent)
            }
            else -> {
                dialog.dismiss()
                // The current time as a query value makes every request URL different, so a copy
                // cached under an earlier URL is not reused.
                val v = System.currentTimeMillis()
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("url", "https://company.example/xampp-server/grand_cars.php?v=$v")
                intent.putExtra("title", "Grand Cars Documentary")
                startSafely(intent)
            }
        }
    }

    // Starts the activity; tells the user when nothing can handle it and logs any other failure
    private fun startSafely(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // Any other failure is logged under the SafetyManager tag without telling the user.
            Log.e("SafetyManager", "Failed to start activity", e)
        }
    }
}
