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
 * x picks the action; any value other than 0 to 12 falls through to rating submission.
 */
class MechanicProfileClickListener(val d: MechanicProfileActivity, val x: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (x) {
            0 -> {
                val p = d.mechanicPhone
                // A null or empty phone shows a message instead. ACTION_DIAL only opens the
                // dialer, so no call permission is needed.
                if (!p.isNullOrEmpty()) {
                    val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$p"))
                    try {
                        d.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(d, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        // Other launch failures are only logged; the user sees nothing.
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                } else {
                    Toast.makeText(d, "Namba ya simu haijapatikana", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val b = d.binding
                val c = b.conditionText.text.toString()
                val ln = b.locationText.text.toString()
                val cm = b.commentsText.text.toString()
                // The mode comes from comparing the button label with a string resource, so
                // changing either text without the other switches to the profile layout.
                val isMahitaji = b.tagText.text == d.getString(R.string.btn_maelezo_mahitaji)
                // The same three fields fill different headings depending on the mode.
                val content = if (isMahitaji) {
                    "MAHITAJI YA BIMA:\n" +
                    "• Kadi ya gari (Logbook)\n" +
                    "• Kitambulisho cha NIDA\n" +
                    "• Picha ya gari (kwa Comprehensive)\n\n" +
                    "KUHUSU WAKALA:\n" + c + "\n\nVIFURUSHI:\n" + ln + "\n\nBEI ZA KUANZIA:\n" + cm
                } else {
                    "KUHUSU MIMI:\n" + c + "\n\nHUDUMA:\n" + ln + "\n\nBEI:\n" + cm
                }
                val b2 = AlertDialog.Builder(d).setTitle(if (isMahitaji) d.getString(R.string.title_mahitaji) else d.getString(R.string.title_wasifu))
                b2.setMessage(content)
                // A null listener makes the button just dismiss the dialog.
                b2.setPositiveButton(d.getString(R.string.confirm_wasifu), null)
                b2.show()
            }
            2 -> {
                val b = d.binding
                if (b.sellerCard.visibility == View.VISIBLE) {
                    b.sellerCard.visibility = View.GONE
                } else {
                    b.sellerCard.visibility = View.VISIBLE
                    // Scrolls only when the card is being shown, not when it is hidden.
                    b.contentScroll.smoothScrollTo(0, b.sellerCard.top)
                }
            }
            3 -> {
                val d2 = AlertDialog.Builder(d).setTitle("MSAADA WA DHARURA")
                d2.setMessage("Je, una uhakika unahitaji msaada wa dharura/rescue? Eneo lako (GPS) litatumwa kwa wakala sasa hivi.")
                // The rescue request is only sent on confirm; the negative button does nothing but
                // close.
                d2.setPositiveButton("NDIYO, TUMA", DialogClickListener(d, 3))
                d2.setNegativeButton("HAPANA", null)
                d2.show()
            }
            4 -> {
                try {
                    d.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://tiramis.tira.go.tz/")))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(d, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                }
            }
            5 -> {
                // Does nothing when mechanicUid is null.
                d.mechanicUid?.let { ApiProvider.getApi().getGalleryImages(it).enqueue(MechanicProfileCallback(d, 3)) }
            }
            6 -> {
                // Cases 6 to 8 reuse the buttons' own click handling.
                d.binding.bookButton.performClick()
            }
            7 -> {
                d.binding.reserveButton.performClick()
            }
            8 -> {
                d.binding.cancelButton.performClick()
            }
            9 -> {
                // Start In-App Chat
                d.mechanicUid?.let { id ->
                    d.mechanicName?.let { name ->
                        val i = Intent(d, ChatActivity::class.java)
                        i.putExtra("receiverId", id)
                        i.putExtra("receiverName", name)
                        try {
                            d.startActivity(i)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(d, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Log.e("SafetyManager", "Failed to start activity", e)
                        }
                    }
                }
            }
            10 -> {
                d.showMoreOptions()
            }
            11 -> {
                // Open the office location in a map app
                if (d.officeLatitude != null && d.officeLongitude != null) {
                    // Example: latitude -6.8, longitude 39.28, name "Garage" gives
                    // "geo:-6.8,39.28?q=-6.8,39.28(Garage)".
                    val u = String.format("geo:%s,%s?q=%s,%s(%s)", d.officeLatitude, d.officeLongitude, d.officeLatitude, d.officeLongitude, d.mechanicName)
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(u))
                    try {
                        d.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(d, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                } else {
                    Toast.makeText(d, "Fundi hajaweka eneo la ofisi", Toast.LENGTH_SHORT).show()
                }
            }
            12 -> {
                val auth = FirebaseAuth.getInstance();
                val user = auth.currentUser
                // Without a signed-in user, open login instead of offering chat choices.
                if (user == null) {
                    Toast.makeText(d, "Tafadhali ingia kwanza", Toast.LENGTH_SHORT).show();
                    d.startActivity(Intent(d, LoginActivity::class.java))
                } else {
                    val op = arrayOf("Chat ya Ndani ya App", "WhatsApp");
                    val b = AlertDialog.Builder(d).setTitle("Chagua Njia ya Mawasiliano");
                    b.setItems(op, DialogClickHandler(13, d, user));
                    b.show()
                }
            }
            else -> {
                val auth = FirebaseAuth.getInstance();
                val user = auth.currentUser;
                val fId = d.mechanicUid;
                // Anonymous users are refused as well, so only real accounts can rate.
                if (user == null || user.isAnonymous || fId == null) {
                    Toast.makeText(d, "Tafadhali ingia rasmi ili kutoa rating", Toast.LENGTH_SHORT).show()
                } else {
                    // toInt truncates, so 3.5 stars is sent as 3 and 0.5 becomes 0, which is
                    // rejected below.
                    val rt = d.binding.ratingBar.rating.toInt();
                    val cm = d.binding.commentInput.text.toString()
                    if (rt == 0) {
                        Toast.makeText(d, "Tafadhali chagua nyota", Toast.LENGTH_SHORT).show();
                    } else {
                        d.binding.chatButton.isEnabled = false;
                        ApiProvider.getApi().addRating(fId, user.uid, rt, cm).enqueue(MechanicProfileCallback(d, 5))
                    }
                }
            }
        }
    }
}
