/*
 * One Retrofit callback class handles every network request made for the mechanic profile screen,
 * and the integer kind given at construction picks the behavior, not the response type. Each
 * branch casts the body to the shape it expects (an access result, a list of images, reviews or
 * documents, or a Mechanic) and writes the result into the activity's view binding and public
 * fields. A loaded profile (kind 4) fills the contact and location fields, then queues an access
 * check answered by kind 0. A successful review post (kind 5) queues a review reload answered by
 * kind 2.
 */
package com.elravan.app

import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.FirebaseAuth

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * T is not checked against kind, and most branches cast the body with as?, so a body of the wrong
 * type becomes null and the branch acts as if nothing came back. Kind 4 uses a plain cast instead,
 * so for that kind the body must be a Mechanic or null.
 */
class MechanicProfileCallback<T>(
    val activity: MechanicProfileActivity,
    val kind: Int
) : Callback<T> {
    /**
     * Retrofit calls this for every HTTP reply, error status codes included, so each branch checks
     * isSuccessful itself. A 4xx or 5xx is then handled like an empty result: kind 0 ignores it,
     * kind 3 shows the no-documents toast, and kind 4 still hides the loading bar.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            // Only a successful reply can deny access here, through a null body, a body of another
            // type, or access set to false. An error status does nothing, while a transport
            // failure in onFailure does call handleNoAccess.
            0 -> if (response.isSuccessful) {
                val access = response.body() as? AccessResponse
                if (access == null || !access.access) MechanicProfileActivity.handleNoAccess(activity)
            }
            1 -> {
                if (!activity.isFinishing && !activity.isDestroyed && response.isSuccessful) {
                    // Because of erasure, as? only checks that the body is some List; the element
                    // types go unchecked to the adapter.
                    val items = response.body() as? List<Any>
                    // A null or empty list leaves the image views as they were, so they stay
                    // hidden unless an earlier reply showed them.
                    if (!items.isNullOrEmpty()) {
                        activity.binding.imagesTitle.visibility = View.VISIBLE
                        activity.binding.imagesRecycler.visibility = View.VISIBLE
                        // Kind 4 reads this adapter to decide whether to keep the images visible,
                        // so the result is the same whichever of the two replies arrives first.
                        activity.binding.imagesRecycler.adapter = MultiTypeAdapter(4, items, null)
                    }
                }
            }

            2 -> { // Reviews
                if (!activity.isFinishing && !activity.isDestroyed && response.isSuccessful) {
                    val items = response.body() as? List<Any>
                    if (!items.isNullOrEmpty()) {
                        activity.binding.reviewCountText.visibility = View.VISIBLE
                        // Each reload replaces the whole adapter, which is how a reload started
                        // after a review post shows the new review. An empty list keeps the old
                        // adapter and leaves the count text as it was.
                        activity.binding.reviewRecycler.adapter = MixedListAdapter2(items, 7)
                    }
                }
            }

            3 -> { // Insurance Docs
                // A screen left meanwhile has no window for the dialog.
                if (activity.isFinishing || activity.isDestroyed) return
                // A non-success status is folded into null here, so it takes the same toast path
                // as a successful but empty list.
                val docs = if (response.isSuccessful) response.body() as? List<Any> else null
                if (!docs.isNullOrEmpty()) {
                    // The view is inflated with no parent because the dialog supplies the
                    // container through setView.
                    val dialogView = activity.layoutInflater.inflate(R.layout.dialog_gallery, null)
                    val rv = dialogView.findViewById<RecyclerView>(R.id.dialogRecyclerView)
                    // The documents appear in a two-column grid that uses the same adapter setup
                    // as the profile images.
                    rv.layoutManager = GridLayoutManager(activity, 2)
                    rv.adapter = MultiTypeAdapter(4, docs, null)
                    // The positive button has a null listener, so pressing it only closes the
                    // dialog.
                    AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.label_insurance_gallery))
                        .setView(dialogView)
                        .setPositiveButton("FUNGA", null)
                        .show()
                } else Toast.makeText(
                    activity,
                    "Hakuna nyaraka zilizopakiwa bado",
                    Toast.LENGTH_SHORT
                ).show()
            }

            4 -> { // Detail
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // The spinner is swapped for the content on every reply, successful or not.
                    // After an error status the screen shows the layout's default content.
                    activity.binding.loadingBar.visibility = View.GONE
                    activity.binding.contentScroll.visibility = View.VISIBLE
                    // A null body skips the whole block, so the fields and views below keep their
                    // previous values.
                    if (response.isSuccessful) (response.body() as Mechanic?)?.let { m ->
                        activity.mechanicName = m.name ?: "Fundi"
                        activity.mechanicPhone = m.phone ?: ""
                        // The fallback uses the phone value just assigned, which is already
                        // non-null. For example, a null whatsapp_number with phone "0712" gives
                        // "0712", and both null gives "".
                        activity.whatsappNumber = m.whatsapp_number ?: activity.mechanicPhone ?: ""
                        activity.officeLatitude = m.officeLatitude
                        activity.officeLongitude = m.officeLongitude

                        // The category match is exact and case-sensitive. Only these eight strings
                        // select the service-provider layout; a null or any other value gets the
                        // standard layout.
                        val isSpeaDuka = "spea-duka" == m.category
                        val isInsurance = "insurance" == m.category
                        val isTowing = "towing" == m.category
                        val isCarwash = "carwash" == m.category
                        val isMechanic = "auto-mechanic" == m.category
                        val isElectrician = "electrician" == m.category
                        val isBodyShop = "body-shop" == m.category
                        val isAC = "air-conditioning" == m.category
                        val isProfessional =
                            isSpeaDuka || isInsurance || isTowing || isCarwash || isMechanic || isElectrician || isBodyShop || isAC

                        if (!isProfessional) {
                            // Any other category: standard profile layout
                            activity.binding.infoCard.visibility = View.GONE
                            activity.binding.specsPanel.visibility = View.VISIBLE
                            activity.binding.photosPanel.visibility = View.GONE
                            activity.binding.specsCard.visibility = View.VISIBLE

                            // The owner does not see the seller card on their own profile
                            val currentUser = FirebaseAuth.getInstance().currentUser
                            // With nobody signed in, currentUser?.uid is null, so a null
                            // mechanicUid also compares equal and hides the card.
                            activity.binding.sellerCard.visibility =
                                if (currentUser?.uid == activity.mechanicUid) View.GONE else View.VISIBLE

                            activity.binding.slideHintText.visibility = View.GONE

                            // The standard layout shows related items in a two-column grid, while
                            // the provider layout below uses a horizontal list.
                            activity.binding.relatedRecycler.layoutManager =
                                GridLayoutManager(activity, 2)
                            activity.binding.likesText.text = m.name
                            activity.binding.sellerText.text =
                                activity.getString(R.string.label_id, m.fundiId)
                            activity.binding.deliveryText.text = m.specialty
                            // The share image appears only when isVerified is exactly 2; every
                            // other value hides it.
                            activity.binding.shareImage.visibility =
                                if (m.isVerified == 2) View.VISIBLE else View.GONE
                            // A null or empty image path skips loading and keeps whatever the
                            // image view already shows.
                            if (!m.profileImage.isNullOrEmpty())
                                ImageUtils.loadImage(
                                    activity,
                                    activity.binding.profileImageStandard,
                                    m.profileImage,
                                    "uploads"
                                )
                            // In the standard layout the action button is always enabled at full
                            // opacity. In the provider layout its state follows the shop status.
                            activity.binding.deleteButton.setText("TUMA OMBI LA KAZI")
                            activity.binding.deleteButton.setEnabled(true)
                            activity.binding.deleteButton.setAlpha(1.0f)
                            // This is called only after all standard-layout fields are set, and
                            // never for provider categories.
                            activity.onStandardProfileLoaded()
                        } else {
                            // Service provider categories
                            activity.binding.infoCard.visibility = View.VISIBLE
                            activity.binding.specsPanel.visibility = View.GONE
                            activity.binding.photosPanel.visibility = View.VISIBLE
                            activity.binding.specsCard.visibility = View.GONE
                            activity.binding.sellerCard.visibility = View.GONE
                            // Kind 1 makes these visible when images arrive; images that came
                            // before this response stay shown.
                            val imagesShown = if (activity.binding.imagesRecycler.adapter != null) View.VISIBLE else View.GONE
                            activity.binding.imagesTitle.visibility = imagesShown
                            activity.binding.imagesRecycler.visibility = imagesShown
                            // The slide hint and reviews panel are made visible only in the
                            // provider layout; the standard branch hides the hint.
                            activity.binding.slideHintText.visibility = View.VISIBLE
                            activity.binding.reviewsPanel.visibility = View.VISIBLE

                            activity.binding.relatedRecycler.layoutManager = LinearLayoutManager(
                                activity, LinearLayoutManager.HORIZONTAL, false
                            )
                            val tvTitle = activity.binding.profileNameDuka
                            val tvId = activity.binding.profileFundiIdDuka
                            val tvSubtitle = activity.binding.profileSpecialtyDuka
                            val ivBadge = activity.binding.profileVerifiedBadgeDuka
                            val ivAvatar = activity.binding.profileImageDuka
                            tvTitle.text = m.name
                            // The label starts as label_id, and each later branch replaces it.
                            // Spea-duka matches no branch and keeps the default. For example,
                            // category "towing" with fundiId 57 gives "Towing ID: 57".
                            var fundiIdText = activity.getString(R.string.label_id, m.fundiId)
                            if (isInsurance) fundiIdText =
                                activity.getString(R.string.label_insurance_id, m.fundiId)
                            else if (isTowing) fundiIdText = "Towing ID: " + m.fundiId
                            else if (isCarwash) fundiIdText = "Carwash ID: " + m.fundiId
                            else if (isMechanic) fundiIdText = "Mechanic ID: " + m.fundiId
                            else if (isElectrician) fundiIdText = "Electrician ID: " + m.fundiId
                            else if (isBodyShop) fundiIdText = "Bodyshop ID: " + m.fundiId
                            else if (isAC) fundiIdText = "AC Specialist ID: " + m.fundiId
                            tvId.text = fundiIdText
                            // The semicolons join one if/else-if chain. Spea-duka keeps
                            // m.specialty, and for the mechanic category the text depends on
                            // whether isMobile equals 1.
                            var subtitle = m.specialty
                            if (isInsurance) subtitle =
                                "Wakala wa Bima"; else if (isTowing) subtitle =
                                "Mtoa Huduma ya Towing"; else if (isCarwash) subtitle =
                                "Huduma ya Uoshaji Gari"; else if (isMechanic) subtitle =
                                if (m.isMobile == 1) "Mobile Mechanic (Nakuja Ulipo)" else "Fundi wa Karakana"; else if (isElectrician) subtitle =
                                "Specialist wa Umeme & Computer"; else if (isBodyShop) subtitle =
                                "Specialist wa Bodi & Rangi"; else if (isAC) subtitle =
                                "Specialist wa AC & Gesi"
                            tvSubtitle.text = subtitle
                            ivBadge.visibility = if (m.isVerified == 2) View.VISIBLE else View.GONE
                            activity.binding.reviewPanel.visibility = View.VISIBLE
                            // Only the exact string "open" counts as open; null or any other
                            // status is treated as closed. This flag also sets the action button
                            // state further down.
                            val isOpen = "open" == m.shopStatus
                            // The default prefix is kept for spea-duka, and the same prefix and
                            // state word combination drives the text and its green or red color.
                            var statusPrefix = "DUKA LIKO "
                            if (isInsurance) statusPrefix =
                                "HUDUMA IKO "; else if (isTowing) statusPrefix =
                                "MSAADA UKO "; else if (isCarwash) statusPrefix =
                                "UOSHAJI UKO "; else if (isMechanic) statusPrefix =
                                "KARAKANA IKO "; else if (isElectrician) statusPrefix =
                                "FUNDI YUKO "; else if (isBodyShop) statusPrefix =
                                "KARAKANA IKO "; else if (isAC) statusPrefix = "FUNDI YUKO "
                            activity.binding.shippingText.text =
                                statusPrefix + if (isOpen) "WAZI" else "LIMEIFUNGWA"
                            activity.binding.shippingText.setTextColor(if (isOpen) android.graphics.Color.GREEN else android.graphics.Color.RED)
                            // Only a null value falls back to the fixed default hours; an empty
                            // string is shown as an empty value after the label.
                            activity.binding.businessHoursText.text =
                                "Masaa ya kazi: " + (if (m.businessHours != null) m.businessHours else "08:00 AM - 07:00 PM")
                            // The availability note shows for any isOfficeVerified below 2, which
                            // includes 0 and negative values.
                            activity.binding.availabilityText.visibility =
                                if (m.isOfficeVerified < 2) View.VISIBLE else View.GONE
                            activity.binding.warrantyText.visibility =
                                if (m.isVerified == 3) View.VISIBLE else View.GONE
                            if (!m.profileImage.isNullOrEmpty())
                                ImageUtils.loadImage(
                                    activity,
                                    ivAvatar,
                                    m.profileImage,
                                    "uploads"
                                )
                            // Each category branch sets its own details panel, tag, button label,
                            // section title and slide hint. Views a branch does not touch, such as
                            // featureCard or secondaryButton, keep their layout or earlier state.
                            if (isInsurance) {
                                activity.binding.detailsPanel.visibility = View.VISIBLE
                                activity.binding.tagText.text =
                                    activity.getString(R.string.btn_maelezo_mahitaji)
                                activity.binding.deleteButton.setText(activity.getString(R.string.btn_get_quote))
                                activity.binding.yearText.text =
                                    activity.getString(R.string.label_policies)
                                activity.binding.slideHintText.text =
                                    activity.getString(R.string.hint_slide_policies)
                            } else if (isTowing) {
                                activity.binding.detailsPanel.visibility = View.VISIBLE
                                activity.binding.secondaryButton.visibility = View.GONE
                                activity.binding.galleryButton.text = "ANGALIA MAGARI YETU"
                                activity.binding.tagText.text = "MAELEZO YA HUDUMA"
                                activity.binding.deleteButton.setText(activity.getString(R.string.btn_tow_now))
                                activity.binding.yearText.text =
                                    activity.getString(R.string.label_towing_fleet)
                                activity.binding.slideHintText.text =
                                    activity.getString(R.string.hint_slide_horizontal)
                            } else if (isCarwash) {
                                activity.binding.detailsPanel.visibility = View.VISIBLE
                                activity.binding.secondaryButton.visibility = View.GONE
                                activity.binding.galleryButton.visibility = View.GONE
                                activity.binding.tagText.text =
                                    activity.getString(R.string.btn_wasifu)
                                activity.binding.deleteButton.setText(activity.getString(R.string.btn_book_wash))
                                activity.binding.yearText.text =
                                    activity.getString(R.string.label_wash_packages)
                                activity.binding.slideHintText.text =
                                    activity.getString(R.string.hint_slide_horizontal)
                                activity.binding.queuePanel.visibility = View.VISIBLE
                                val queue = m.queueCount ?: 0
                                activity.binding.queueText.text =
                                    "Magari yaliyoko kwenye foleni: " + queue
                            } else if (isMechanic) {
                                // For the mechanic category the details panel appears only when
                                // isMobile is 1.
                                activity.binding.detailsPanel.visibility =
                                    if (m.isMobile == 1) View.VISIBLE else View.GONE
                                activity.binding.editButton.setText("OMBA MSAADA WA DHARURA (RESCUE)")
                                activity.binding.secondaryButton.visibility = View.GONE
                                activity.binding.galleryButton.setText("ANGALIA KARAKANA (WORKSHOP)")
                                activity.binding.tagText.text = "KUHUSU MIMI & HUDUMA"
                                activity.binding.deleteButton.setText("TUMA OMBI LA KAZI")
                                activity.binding.yearText.text = "Huduma & Bei za Kuanzia"
                                activity.binding.slideHintText.text = "Slide kuona huduma zaidi"
                            } else if (isElectrician) {
                                activity.binding.detailsPanel.visibility = View.GONE
                                activity.binding.tagText.text = "HUDUMA ZA UMEME"
                                activity.binding.deleteButton.setText("OMBA DIAGNOSIS/KOMPYUTA")
                                activity.binding.yearText.text = "Vifaa & Sensors Tunazouza"
                                activity.binding.slideHintText.text = "Slide kuona vifaa zaidi"
                                // The feature card is shown only when hasScanner equals 1;
                                // otherwise this branch leaves the card alone.
                                if (m.hasScanner == 1) {
                                    activity.binding.featureCard.visibility = View.VISIBLE
                                    activity.binding.thumbImage.setImageResource(android.R.drawable.ic_dialog_info)
                                    activity.binding.titleText.text = "KIPIMO CHA KOMPYUTA (SCANNER)"
                                    activity.binding.returnText.text =
                                        "KIPO: Tayari kwa diagnosis ya gari lako"
                                    activity.binding.returnText.setTextColor(android.graphics.Color.GREEN)
                                }
                            } else if (isBodyShop) {
                                activity.binding.detailsPanel.visibility = View.GONE
                                activity.binding.tagText.text = "MAELEZO YA RANGI & BODI"
                                activity.binding.deleteButton.setText("OMBA MAKADIRIO YA RANGI")
                                activity.binding.yearText.text = "Kazi Zilizokamilika (Portfolio)"
                                activity.binding.slideHintText.text = "Slide kuona mifano ya kazi"
                                // As with the scanner, the card appears only when hasOven is
                                // exactly 1.
                                if (m.hasOven == 1) {
                                    activity.binding.featureCard.visibility = View.VISIBLE
                                    activity.binding.thumbImage.setImageResource(android.R.drawable.ic_menu_camera)
                                    activity.binding.titleText.text = "HUDUMA YA OVEN PAINTING"
                                    activity.binding.returnText.text =
                                        "IPO: Rangi zinazodumu na kung'aa"
                                    activity.binding.returnText.setTextColor(android.graphics.Color.GREEN)
                                }
                            } else if (isAC) {
                                activity.binding.detailsPanel.visibility = View.GONE
                                activity.binding.tagText.text = "MAVAZI & GESI YA AC"
                                activity.binding.deleteButton.setText("OMBA SERVICE YA AC")
                                activity.binding.yearText.text = "Vifurushi vya Huduma ya AC"
                                activity.binding.slideHintText.text = "Slide kuona vifurushi"
                                // Unlike the electrician and body-shop branches, the AC branch
                                // shows the feature card with no flag check.
                                activity.binding.featureCard.visibility = View.VISIBLE
                                activity.binding.thumbImage.setImageResource(android.R.drawable.btn_star_big_on)
                                activity.binding.titleText.text = "ICE COLD GUARANTEE"
                                activity.binding.returnText.text =
                                    "Baridi Kama Nje! Gesi halisi inatumika."
                                activity.binding.returnText.setTextColor(android.graphics.Color.CYAN)
                            } else {
                                activity.binding.detailsPanel.visibility = View.GONE
                                activity.binding.tagText.text =
                                    activity.getString(R.string.btn_wasifu)
                                activity.binding.deleteButton.setText("AGIZA BIDHAA")
                                activity.binding.yearText.text = "Bidhaa Tunazouza"
                                activity.binding.slideHintText.text =
                                    activity.getString(R.string.hint_slide_horizontal)
                            }
                            // The shop status decides the button state whatever label a branch
                            // gave it: closed disables it and dims it to half opacity, open
                            // re-enables it at full opacity.
                            if (!isOpen) {
                                activity.binding.deleteButton.isEnabled = false
                                activity.binding.deleteButton.alpha = 0.5f
                            } else {
                                activity.binding.deleteButton.isEnabled = true
                                activity.binding.deleteButton.alpha = 1.0f
                            }
                        }
                        // The fields from here down are set for both layouts. A null or empty bio
                        // shows the no_bio text instead.
                        activity.binding.conditionText.text =
                            if (!m.bio.isNullOrEmpty()) m.bio else activity.getString(
                                R.string.no_bio
                            )
                        // For example, services ["Brakes", "Oil"] becomes "• Brakes" and "• Oil"
                        // on two lines; a null list gives empty text.
                        activity.binding.locationText.text =
                            (m.services ?: emptyList()).joinToString(
                                "\n",
                                transform = { "• $it" })
                        // A null or empty price is replaced with the not_mentioned text before
                        // formatting with label_price.
                        activity.binding.commentsText.text =
                            activity.getString(
                                R.string.label_price,
                                if (m.price.isNullOrEmpty()) activity.getString(R.string.not_mentioned) else m.price
                            )
                        // The access check is queued after every successful detail load, but only
                        // when a user is signed in and mechanicUid is set. Its reply comes back
                        // through a new callback with kind 0.
                        FirebaseAuth.getInstance().currentUser?.let { u ->
                            activity.mechanicUid?.let { mUid ->
                                ApiProvider.api()
                                    .checkRescueAccess(mUid, u.uid).enqueue(MechanicProfileCallback(activity, 0))
                            }
                        }

                        // A null or empty products list leaves the related section title and list
                        // in their earlier visibility.
                        m.products?.let {
                            if (it.isNotEmpty()) {
                                activity.binding.yearText.visibility = View.VISIBLE
                                activity.binding.relatedRecycler.visibility = View.VISIBLE
                                activity.binding.relatedRecycler.adapter = MixedListAdapter2(it)
                            }
                        }
                    }
                }
            }

            5 -> { // Post Review
                // The chat button is re-enabled on every reply here and also in onFailure, so this
                // request never leaves it disabled.
                activity.binding.chatButton.isEnabled = true
                if (response.isSuccessful) {
                    Toast.makeText(
                        activity,
                        "Asante kwa ukadiriaji wako!",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The comment input is cleared only on success; after an error status the
                    // typed text stays so it can be sent again.
                    activity.binding.commentInput.setText("")
                    activity.onReviewSubmitted()
                    // The reviews are reloaded through kind 2, which replaces the review adapter
                    // so the new entry appears.
                    activity.mechanicUid?.let {
                        ApiProvider.api()
                            .getReviews(it).enqueue(MechanicProfileCallback(activity, 2))
                    }
                }
            }

            else -> { // Rescue Alert
                // This branch also catches any kind outside 0 to 5. The edit button is re-enabled
                // whether or not the reply succeeded.
                activity.binding.editButton.isEnabled = true
                if (response.isSuccessful) Toast.makeText(
                    activity,
                    activity.getString(R.string.msg_rescue_sent),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Retrofit calls this when no HTTP response was obtained or the body could not be converted,
     * so response-status checks do not apply here.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (kind) {
            // A transport failure on the access check is treated as no access, which is stricter
            // than an HTTP error reply to the same check.
            0 -> MechanicProfileActivity.handleNoAccess(activity)
            // Failed image and review loads are silent and leave the screen unchanged.
            1, 2 -> {}
            // When the profile load fails, the spinner is still replaced by the content so the
            // screen does not stay in its loading state.
            4 -> {
                activity.binding.loadingBar.visibility = View.GONE
                activity.binding.contentScroll.visibility = View.VISIBLE
            }

            // Unlike its onResponse branch, this toast is shown without checking whether the
            // activity is finishing.
            3 -> Toast.makeText(activity, "Imeshindwa kupata nyaraka", Toast.LENGTH_SHORT).show()
            5 -> {
                // As in the success path, the chat button is re-enabled before the network error
                // toast is shown.
                activity.binding.chatButton.isEnabled = true
                Toast.makeText(activity, "Hitilafu ya mtandao", Toast.LENGTH_SHORT).show()
            }

            else -> {
                // The rescue failure re-enables the edit button the same way a reply does, and
                // then shows a short toast.
                activity.binding.editButton.isEnabled = true
                Toast.makeText(activity, "Imeshindwa kutuma msaada", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
