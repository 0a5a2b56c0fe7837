/*
 * Handles clicks for several screens in one View.OnClickListener. The kind number picks the
 * branch, and each branch casts the three untyped constructor arguments to the types it needs, so
 * a mismatched argument fails with ClassCastException only when the view is clicked. Kinds 0 and 2
 * check an add-product form, downscale the chosen image and send it with the text fields as one
 * multipart upload. They differ in which activity, spinner, callback and dialog they use. Kind 3
 * opens a date picker seeded from a Calendar. Kind 1 and all other kinds hand the clicked item to
 * the adapter's listener first, and otherwise open a detail screen.
 */
package com.elravan.app

import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.databinding.AddProductDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ActionClickListener(private val target: Any?, private val payload: Any?, private val owner: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                val bind = target as AddProductDialogBinding
                val name = bind.nameInput.text.toString().trim()
                val price = bind.priceInput.text.toString().trim()
                // An empty name or price returns silently, so the sheet stays open with no
                // message. Only these two fields are trimmed and required; brand, model and year
                // may be empty.
                if (name.isEmpty() || price.isEmpty()) return

                val brand = bind.brandInput.text.toString()
                val model = bind.modelInput.text.toString()
                val year = bind.yearInput.text.toString()

                val activity = payload as DashboardActivity
                // This point is reached only after name and price pass. Once an image is selected,
                // the sheet is dismissed below whether or not the upload was actually started.
                if (activity.selectedImageUri == null) {
                    // The sheet stays open, keeping what was entered, until an image is chosen.
                    Toast.makeText(activity, "Chagua picha ya bidhaa", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    // If there is no signed-in user or downscaleImage returns null, no request is
                    // sent and no callback runs, so the refresh spinner is not started.
                    val uid = activity.auth.currentUser?.uid
                    if (uid != null) {
                        // The non-null assertion relies on the null check above. downscaleImage
                        // runs synchronously inside the click, before anything is sent.
                        val imageBytes = ImageUtils.downscaleImage(activity, activity.selectedImageUri!!)
                        if (imageBytes != null) {
                            activity.binding.refreshLayout.isRefreshing = true
                            // The millisecond timestamp gives each upload its own file name, in
                            // the form spare_<millis>.jpg.
                            val fileName = "spare_${System.currentTimeMillis()}.jpg"
                            val imagePart = MultipartBody.Part.createFormData("image", fileName, imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))

                            // The parts are positional and must keep the order of
                            // addSpareProduct's parameters. The fixed "Soko" and the empty string
                            // fill the last two text fields.
                            ApiProvider.api().addSpareProduct(
                                uid.toRequestBody("text/plain".toMediaTypeOrNull()),
                                name.toRequestBody("text/plain".toMediaTypeOrNull()),
                                brand.toRequestBody("text/plain".toMediaTypeOrNull()),
                                model.toRequestBody("text/plain".toMediaTypeOrNull()),
                                year.toRequestBody("text/plain".toMediaTypeOrNull()),
                                price.toRequestBody("text/plain".toMediaTypeOrNull()),
                                "Soko".toRequestBody("text/plain".toMediaTypeOrNull()),
                                "".toRequestBody("text/plain".toMediaTypeOrNull()),
                                imagePart
                            ).enqueue(DashboardCallback(activity, uid, 0))
                        }
                    }
                }
                (owner as BottomSheetDialog).dismiss()
            }
            1 -> {
                val holder = owner as GalleryViewHolder
                val adapter = target as MultiTypeAdapter
                val url = payload as String
                // The run fallback runs when the listener is null or its call yields null. It then
                // opens ImagePreviewActivity with the URL and a fixed gallery_uploads folder
                // extra.
                adapter.listener?.invoke(url) ?: run {
                    // Any exception from building or starting the intent is only printed, and the
                    // click is otherwise ignored.
                    try {
                        val intent = Intent(holder.itemView.context, ImagePreviewActivity::class.java).apply {
                            putExtra("imageUrl", url)
                            putExtra("folder", "gallery_uploads")
                        }
                        holder.itemView.context.startActivity(intent)
                    } catch (e: Exception) { e.printStackTrace() }
                }
            }
            2 -> {
                val bind = target as AddProductDialogBinding
                val name = bind.nameInput.text.toString().trim()
                val price = bind.priceInput.text.toString().trim()
                // Unlike kind 0, an empty name or price shows a toast here. The dialog stays open
                // in this case and in the missing-image case.
                if (name.isEmpty() || price.isEmpty()) {
                    Toast.makeText(payload as InventoryActivity, "Jaza Jina na Bei", Toast.LENGTH_SHORT).show()
                } else {
                    val brand = bind.brandInput.text.toString()
                    val model = bind.modelInput.text.toString()
                    val year = bind.yearInput.text.toString()
                    
                    val activity = payload as InventoryActivity
                    if (activity.selectedImageUri == null) {
                        Toast.makeText(activity, "Chagua picha ya bidhaa", Toast.LENGTH_SHORT).show()
                        return
                    } else {
                        // Once name, price and image are present, the dialog is dismissed after
                        // this block. This happens even when no user is signed in or downscaling
                        // returns null, in which case nothing is sent.
                        val uid = activity.auth.currentUser?.uid
                        if (uid != null) {
                            val imageBytes = ImageUtils.downscaleImage(activity, activity.selectedImageUri!!)
                            if (imageBytes != null) {
                                // This branch uses the inventory screen's swipeRefresh and
                                // InventoryCallback with kind 0, where kind 0 uses the dashboard's
                                // refreshLayout and DashboardCallback. The multipart fields are
                                // otherwise the same.
                                activity.binding.swipeRefresh.isRefreshing = true
                                val fileName = "spare_${System.currentTimeMillis()}.jpg"
                                val imagePart = MultipartBody.Part.createFormData("image", fileName, imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))

                                ApiProvider.api().addSpareProduct(
                                    uid.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    name.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    brand.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    model.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    year.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    price.toRequestBody("text/plain".toMediaTypeOrNull()),
                                    "Soko".toRequestBody("text/plain".toMediaTypeOrNull()),
                                    "".toRequestBody("text/plain".toMediaTypeOrNull()),
                                    imagePart
                                ).enqueue(InventoryCallback(activity, 0))
                            }
                        }
                    }
                    (owner as DialogInterface).dismiss()
                }
            }
            3 -> {
                val cal = payload as Calendar
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the picker opens
                // on the exact date held in the Calendar. The owner EditText is passed to
                // DatePickerListener together with 0.
                DatePickerDialog(target as LogbookActivity, DatePickerListener(owner as EditText, 0), cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]).show()
            }
            else -> {
                val adapter = target as MultiTypeAdapter
                val mech = payload as Mechanic
                // This follows the same listener-first pattern as kind 1 but passes the Mechanic.
                // The fallback opens MechanicProfileActivity with the mechanic's id.
                adapter.listener?.invoke(mech) ?: run {
                    val holder = owner as MechanicViewHolder
                    val intent = Intent(holder.itemView.context, MechanicProfileActivity::class.java)
                    intent.putExtra("mechanicId", mech.id)
                    val context = holder.itemView.context
                    // A missing target activity shows a long toast, and any other launch error is
                    // only logged, so launch errors do not propagate out of onClick.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "Samahani, app inayohitajika haijapatikana kwenye simu hii.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("SafetyManager", "Failed to start activity", e)
                    }
                }
            }
        }
    }

}
