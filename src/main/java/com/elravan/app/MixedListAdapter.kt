/*
 * Shows either user documents or rental cars in a RecyclerView. The choice is made once, by the
 * constructor's viewType rather than per item: 0 means documents and any other value means cars.
 * Holders are built by inflating the matching layout, and binding casts each item to UserDoc or
 * RentalCar, so every item must match that type. Clicks go to listener objects. The car buttons'
 * listeners receive this adapter, whose sendCarRequest asks the API for the signed-in user's ID
 * verification status and passes the reply to CarRequestCallback.
 */
package com.elravan.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.auth.FirebaseAuth
import app.databinding.ItemDocumentBinding
import app.databinding.ItemRentalCarBinding
import java.util.Locale

/**
 * Because viewType is fixed, the per-position type argument of onCreateViewHolder is ignored.
 * activity must be a DocumentVaultActivity for long presses on documents and a
 * RentalCarListActivity when sendCarRequest runs, or those casts throw.
 */
class MixedListAdapter(val activity: AppCompatActivity, var items: List<Any>, val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both branches return items.size, so the count does not depend on viewType.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> items.size
        else -> items.size
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val itemBinding = ItemDocumentBinding.inflate(LayoutInflater.from(group.context), group, false)
                DocumentViewHolder(itemBinding)
            }
            else -> {
                // The car binding is built by hand. Each required child is looked up in turn, and
                // missingId always holds the id of the lookup in progress, so the exception below
                // names the first view that is absent.
                val view = LayoutInflater.from(group.context).inflate(R.layout.item_rental_car, group, false)
                // Id of the view that is reported when a lookup fails
                var missingId = R.id.btnCallOwner
                val callButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnCallOwner)
                if (callButton != null) {
                    missingId = R.id.btnWhatsAppOwner
                    val whatsAppButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnWhatsAppOwner)
                    if (whatsAppButton != null) {
                        missingId = R.id.imgCarPhoto
                        val carImage = ViewBindings.findChildViewById<ImageView>(view, R.id.imgCarPhoto)
                        if (carImage != null) {
                            missingId = R.id.txtCarBrandModel
                            val brandModelText = ViewBindings.findChildViewById<TextView>(view, R.id.txtCarBrandModel)
                            if (brandModelText != null) {
                                missingId = R.id.txtCarDesc
                                val descriptionText = ViewBindings.findChildViewById<TextView>(view, R.id.txtCarDesc)
                                if (descriptionText != null) {
                                    missingId = R.id.txtCarPrice
                                    val priceText = ViewBindings.findChildViewById<TextView>(view, R.id.txtCarPrice)
                                    if (priceText != null) {
                                        missingId = R.id.txtCarRegion
                                        val regionText = ViewBindings.findChildViewById<TextView>(view, R.id.txtCarRegion)
                                        if (regionText != null) {
                                            // The layout root must be a MaterialCardView, or this
                                            // cast throws ClassCastException.
                                            val itemBinding = ItemRentalCarBinding(view as MaterialCardView, callButton, whatsAppButton,
                                                carImage, brandModelText, descriptionText, priceText, regionText)
                                            return RentalCarCardViewHolder(itemBinding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    override fun onBindViewHolder(v: RecyclerView.ViewHolder, position: Int) {

        when (viewType) {
            0 -> {
                val holder = v as DocumentViewHolder
                // Throws ClassCastException if the list holds anything other than UserDoc in
                // document mode.
                val item = items[position] as UserDoc
                holder.binding.primaryField.setText(item.docName)
                holder.binding.secondaryField.setText("Aina: ${item.docType}")
                ImageUtils.loadImage(holder.itemView.context, holder.binding.tertiaryField, item.docUrl, "document_uploads")
                // Listeners are set again on every bind, so a recycled holder drops the handlers
                // of its previous item.
                holder.itemView.setOnClickListener(ClickListener(8, holder, item))
                holder.itemView.setOnLongClickListener {
                    (activity as DocumentVaultActivity).deleteUserDoc(item)
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    true
                }
            }
            else -> {
                val holder = v as RentalCarCardViewHolder
                val item = items[position] as RentalCar
                holder.binding.brandModelText.setText("${item.brand} ${item.model}")
                // Locale.US fixes the grouping separator, and %.0f rounds to a whole number; for
                // example, pricePerDay 150000.0 gives "TSh 150,000 / Siku".
                holder.binding.priceText.setText("TSh ${String.format(Locale.US, "%,.0f", item.pricePerDay)} / Siku")
                // A null region falls back to the fixed text "Tanzania".
                holder.binding.regionText.setText(item.region ?: "Tanzania")
                holder.binding.descriptionText.setText(item.description)
                ImageUtils.loadProfileImage(holder.itemView.context, holder.binding.carImage, item.imageUrl, null)

                // Both contact listeners receive this adapter and the item; only the last
                // argument, 0 here and 1 below, tells the two buttons apart.
                holder.binding.callOwnerButton.setOnClickListener(ContactRentalCarClickListener(this, item, 0))

                holder.binding.whatsAppOwnerButton.setOnClickListener(ContactRentalCarClickListener(this, item, 1))
            }
        }
    }

    fun sendCarRequest(item: RentalCar, action: String) {
        // With no signed-in user, the method returns without sending any request.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        val act = activity as RentalCarListActivity
        // The call is enqueued, so it runs asynchronously; the callback receives the adapter,
        // item, action and activity to act on the reply.
        ApiProvider.getService(act).getIdVerificationStatus(uid).enqueue(CarRequestCallback(this, item, action, act))
    }
    
}
