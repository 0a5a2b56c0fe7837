/*
 * Routes every click on the mechanic profile screen through one listener class, where the kind
 * fixed at construction picks the action. Actions read the activity's phone, uid, name, office
 * coordinates and binding views, then start an intent, show a dialog, toggle a view, forward a
 * click to another button or enqueue an API call. API results go to MechanicProfileCallback with a
 * numeric tag, and follow-up dialog choices go to DialogClickListener or DialogClickHandler.
 * Intent launches catch ActivityNotFoundException with a toast, and some also log other
 * exceptions; actions that need a Firebase user check currentUser first.
 */
package com.elravan.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth

/**
 * kind picks the action; any value other than 0 to 12 falls through to rating submission.
 */
class MechanicProfileClickListener(val activity: MechanicProfileActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val phone = activity.mechanicPhone
                // Null and empty numbers both take the toast branch, so ACTION_DIAL is never given
                // a bare "tel:" URI.
                if (!phone.isNullOrEmpty()) {
                    val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                    try {
                        activity.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                } else {
                    Toast.makeText(activity, "Namba ya simu haijapatikana", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val b = activity.binding
                // The view names don't match the sections: conditionText fills the first section,
                // locationText the second and commentsText the third.
                val about = b.conditionText.text.toString()
                val services = b.locationText.text.toString()
                val prices = b.commentsText.text.toString()
                // The tag view's text picks the layout: matching btn_maelezo_mahitaji gives a
                // fixed checklist followed by the three fields, and anything else gives the
                // shorter three-section text; the dialog title follows the same choice.
                val isMahitaji = b.tagText.text == activity.getString(R.string.btn_maelezo_mahitaji)
                val content = if (isMahitaji) {
                    "MAHITAJI YA BIMA:\n" +
                    "• Kadi ya gari (Logbook)\n" +
                    "• Kitambulisho cha NIDA\n" +
                    "• Picha ya gari (kwa Comprehensive)\n\n" +
                    "KUHUSU WAKALA:\n" + about + "\n\nVIFURUSHI:\n" + services + "\n\nBEI ZA KUANZIA:\n" + prices
                } else {
                    "KUHUSU MIMI:\n" + about + "\n\nHUDUMA:\n" + services + "\n\nBEI:\n" + prices
                }
                val builder = AlertDialog.Builder(activity).setTitle(if (isMahitaji) activity.getString(R.string.title_mahitaji) else activity.getString(R.string.title_wasifu))
                builder.setMessage(content)
                // With a null listener, the positive button only dismisses the dialog.
                builder.setPositiveButton(activity.getString(R.string.confirm_wasifu), null)
                builder.show()
            }
            2 -> {
                val b = activity.binding
                // Clicking again hides the card, while showing it also scrolls the content so the
                // card's top edge comes into view.
                if (b.sellerCard.visibility == View.VISIBLE) {
                    b.sellerCard.visibility = View.GONE
                } else {
                    b.sellerCard.visibility = View.VISIBLE
                    b.contentScroll.smoothScrollTo(0, b.sellerCard.top)
                }
            }
            3 -> {
                val builder = AlertDialog.Builder(activity).setTitle("MSAADA WA DHARURA")
                builder.setMessage("Je, una uhakika unahitaji msaada wa dharura/rescue? Eneo lako (GPS) litatumwa kwa wakala sasa hivi.")
                // Only the positive button acts, and DialogClickListener with tag 3 performs the
                // send, so this branch sends nothing itself.
                builder.setPositiveButton("NDIYO, TUMA", DialogClickListener(activity, 3))
                builder.setNegativeButton("HAPANA", null)
                builder.show()
            }
            4 -> {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://tiramis.tira.go.tz/")))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                }
            }
            // The gallery is fetched asynchronously, and MechanicProfileCallback with tag 3
            // handles the response.
            5 -> {
                // Does nothing when mechanicUid is null.
                activity.mechanicUid?.let { ApiProvider.getApi().getGalleryImages(it).enqueue(MechanicProfileCallback(activity, 3)) }
            }
            // Cases 6 to 8 reuse the listeners already set on those buttons through performClick,
            // so changing those listeners changes these actions as well.
            6 -> {
                activity.binding.bookButton.performClick()
            }
            7 -> {
                activity.binding.reserveButton.performClick()
            }
            8 -> {
                activity.binding.cancelButton.performClick()
            }
            // Both mechanicUid and mechanicName must be non-null or the click is ignored silently;
            // they reach ChatActivity as the receiverId and receiverName extras.
            9 -> {
                // Start In-App Chat
                activity.mechanicUid?.let { id ->
                    activity.mechanicName?.let { name ->
                        val i = Intent(activity, ChatActivity::class.java)
                        i.putExtra("receiverId", id)
                        i.putExtra("receiverName", name)
                        try {
                            activity.startActivity(i)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Log.e("SafetyManager", "Failed to start activity", e)
                        }
                    }
                }
            }
            10 -> {
                activity.showMoreOptions()
            }
            11 -> {
                // Open the office location in a map app
                if (activity.officeLatitude != null && activity.officeLongitude != null) {
                    // With coordinates -6.8 and 39.28 and name N, this yields
                    // geo:-6.8,39.28?q=-6.8,39.28(N), which centres the map and drops a labelled
                    // pin; a null name is formatted as "null".
                    val u = String.format("geo:%s,%s?q=%s,%s(%s)", activity.officeLatitude, activity.officeLongitude, activity.officeLatitude, activity.officeLongitude, activity.mechanicName)
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(u))
                    try {
                        activity.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                } else {
                    Toast.makeText(activity, "Fundi hajaweka eneo la ofisi", Toast.LENGTH_SHORT).show()
                }
            }
            12 -> {
                val auth = FirebaseAuth.getInstance()
                val user = auth.currentUser
                // Without a user, a toast is shown and the login screen opens. Any signed-in user,
                // anonymous ones included, gets a two-option contact chooser, and its handler
                // receives mode 13 and the user.
                if (user == null) {
                    Toast.makeText(activity, "Tafadhali ingia kwanza", Toast.LENGTH_SHORT).show()
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    val options = arrayOf("Chat ya Ndani ya App", "WhatsApp")
                    val builder = AlertDialog.Builder(activity).setTitle("Chagua Njia ya Mawasiliano")
                    builder.setItems(options, DialogClickHandler(13, activity, user))
                    builder.show()
                }
            }
            else -> {
                val auth = FirebaseAuth.getInstance()
                val user = auth.currentUser
                val mechanicId = activity.mechanicUid
                // Rating needs a signed-in, non-anonymous user and a known mechanic uid, and all
                // three failures share one toast.
                if (user == null || user.isAnonymous || mechanicId == null) {
                    Toast.makeText(activity, "Tafadhali ingia rasmi ili kutoa rating", Toast.LENGTH_SHORT).show()
                } else {
                    // toInt truncates the bar value, so 3.5 stars is sent as 3 and anything below
                    // 1 becomes 0, which is rejected below.
                    val rating = activity.binding.ratingBar.rating.toInt()
                    val comment = activity.binding.commentInput.text.toString()
                    if (rating == 0) {
                        Toast.makeText(activity, "Tafadhali chagua nyota", Toast.LENGTH_SHORT).show()
                    } else {
                        // Nothing in this class re-enables chatButton after the rating request is
                        // enqueued.
                        activity.binding.chatButton.isEnabled = false
                        ApiProvider.getApi().addRating(mechanicId, user.uid, rating, comment).enqueue(MechanicProfileCallback(activity, 5))
                    }
                }
            }
        }
    }
}
