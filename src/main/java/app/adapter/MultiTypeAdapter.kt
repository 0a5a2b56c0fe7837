/*
 * Backs one RecyclerView with either chat messages (mode 1) or inventory products (mode 2),
 * depending on which public constructor is used. The generic fields payload, callback and data
 * carry different things per mode. In chat, callback is the signed-in user's id, data the other
 * party's avatar URL, and payload is read as the sender id for received messages. In inventory
 * they hold the activity and the delete and edit actions. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder each branch on mode and cast items and those fields to
 * that mode's types.
 */
package app.adapter

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.elravan.app.ClickListener
import com.elravan.app.ImageUrls
import com.elravan.app.ImageUtils
import com.elravan.app.InventoryActivity
import com.elravan.app.InventoryItemClickListener
import com.elravan.app.Message
import com.elravan.app.ChatMessageViewHolder
import com.elravan.app.PriceEditAction
import com.elravan.app.R
import com.elravan.app.InventoryProductViewHolder
import com.google.android.material.card.MaterialCardView
import com.google.firebase.auth.FirebaseAuth
import app.databinding.ItemInventoryProductBinding

// mode 1: chat messages, 2: inventory products
class MultiTypeAdapter private constructor(
    val mode: Int,
    var payload: Any?,
    var callback: Any?,
    var data: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps activity to payload, onDelete to callback and onEdit to data, so the chat aliases below
     * share these fields in this mode.
     */
    constructor(activity: InventoryActivity, onDelete: PriceEditAction, onEdit: PriceEditAction) : this(
        mode = 2,
        payload = activity,
        callback = onDelete,
        data = onEdit
    ) {
        // The inventory starts with no products, so getItemCount() returns 0 until items is replaced
        // with a list of strings.
        items = emptyList<String>()
    }

    /**
     * The counting and binding code cast this to List, so any value assigned must be a List of the
     * mode's element type: Message in chat, String in inventory. The secondary constructors'
     * bodies run after this initializer, so their assignments replace the null.
     */
    var items: Any? = null

    // The chat screen's names for the other party's avatar URL and the signed-in user's id
    var mechanicImageUrl: Any? by this::data
    /**
     * Both aliases are delegated properties, so reading or writing them reads or writes data and
     * callback directly.
     */
    var currentUserId: Any? by this::callback

    // callback holds the signed-in user's id, used to tell sent from received messages
    constructor(messages: ArrayList<Message>) : this(
        mode = 1,
        payload = null,
        callback = FirebaseAuth.getInstance().currentUser?.uid,
        data = null
    ) {
        // The list passed in is stored as is, not copied.
        items = messages
    }

    /**
     * Both branches cast items to List; a null or non-List value makes this throw.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            1 -> (items as List<*>).size
            else -> (items as List<*>).size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            1 -> {
                val message = (items as List<*>)[position] as Message
                // A message is type 1 (sent) only when its senderId is non-null and equals the
                // user id. If nobody is signed in, callback is null and every message is type 2,
                // because the null check stops null from matching null.
                if (message.senderId != null && message.senderId == (callback as String?)) 1 else 2
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            1 -> {
                val holderItem = holder as ChatMessageViewHolder
                val message = (items as List<*>)[position] as Message
                // This reuses the sent/received decision from getItemViewType(), so the avatar side
                // matches the layout onCreateViewHolder() inflated.
                val viewType = getItemViewType(position)
                // A null message body shows as empty text.
                holderItem.messageText.text = message.message ?: ""
                val isImage = message.messageType == "IMAGE"
                val itemView = holderItem.itemView
                val imageView = holderItem.messageImage
                // The image view is shown only for "IMAGE" messages with a non-empty URL. It is
                // hidden otherwise because a recycled holder may still be VISIBLE from an earlier
                // image message.
                if (isImage && !message.imageUrl.isNullOrEmpty()) {
                    imageView?.visibility = View.VISIBLE
                    ImageUtils.loadImage(
                        itemView.context,
                        imageView!!,
                        message.imageUrl,
                        "chat_uploads"
                    )
                    imageView.setOnClickListener(ClickListener(3, holderItem, message))
                } else {
                    imageView?.visibility = View.GONE
                }
                // The let skips layouts that have no sender image view.
                holderItem.senderImage?.let { senderImage ->
                    val profileUrl = if (viewType == 1) {
                        null
                    } else {
                        data as String?
                    }
                    val senderId = if (viewType == 1) {
                        callback as String?
                    } else {
                        payload as String?
                    }
                    ImageUtils.loadProfileImage(itemView.context, senderImage, profileUrl, senderId)
                }
            }
            else -> {
                val holderItem = holder as InventoryProductViewHolder
                val service = (items as List<*>)[position] as String
                // Items are read as "[image]name-price". For "[p1.jpg]Drill - 5000" the name is
                // "Drill", the price is "5000" and the image is "p1.jpg". Everything after the
                // first '-' past the image becomes the price.
                val serviceName = service.substringAfter("]").substringBefore("-").trim()
                val servicePrice = service.substringAfter("]").substringAfter("-").trim()
                // If the string has no '[' or ']', substringAfter and substringBefore return it
                // unchanged. "Drill - 5000" then gives the image name "Drill - 5000".
                val serviceImage = service.substringAfter("[").substringBefore("]")
                holderItem.binding.run {
                    (nameText as TextView).text = serviceName
                    (priceText as TextView).text = "TSh $servicePrice"
                    // Glide ties the request to the activity's lifecycle. payload is an
                    // InventoryActivity only when built through the inventory constructor. The
                    // gallery placeholder shows until the image loads.
                    Glide.with(payload as InventoryActivity)
                        .load(ImageUrls.buildImageUrl(serviceImage, "uploads"))
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .into(productImage as ImageView)
                    (deleteButton as ImageButton).setOnClickListener(
                        InventoryItemClickListener(this@MultiTypeAdapter, holderItem, 0)
                    )
                    (editPriceButton as ImageView).setOnClickListener(
                        InventoryItemClickListener(this@MultiTypeAdapter, holderItem, 1)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            1 -> {
                // This must agree with getItemViewType(), because only view type 1 gets the sent layout.
                val layout = if (viewType == 1) R.layout.item_message_sent else R.layout.item_message_received
                val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                ChatMessageViewHolder(view!!)
            }
            else -> {
                // Each required child view is looked up in turn, and the first one missing throws
                // NullPointerException naming its resource. The root must be a MaterialCardView,
                // or the cast at the end throws ClassCastException.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_inventory_product, parent, false)
                val deleteButtonId = R.id.btnDeleteInvProduct
                val button = ViewBindings.findChildViewById<View>(view, R.id.btnDeleteInvProduct) as ImageButton?
                if (button != null) {
                    val editButtonId = R.id.btnEditPrice
                    val image2 = ViewBindings.findChildViewById<View>(view, R.id.btnEditPrice) as ImageView?
                    if (image2 != null) {
                        val productImageId = R.id.imgInvProduct
                        val image4 = ViewBindings.findChildViewById<View>(view, R.id.imgInvProduct) as ImageView?
                        if (image4 != null) {
                            val nameId = R.id.txtInvProductName
                            val name = ViewBindings.findChildViewById<View>(view, R.id.txtInvProductName) as TextView?
                            if (name != null) {
                                val priceR = R.id.txtInvProductPrice
                                val price = ViewBindings.findChildViewById<View>(view, priceR) as TextView?
                                if (price != null) {
                                    val view2 = view as MaterialCardView
                                    // The binding takes the views in a fixed order: root, delete
                                    // button, edit button, product image, name, price.
                                    val binding = ItemInventoryProductBinding(view2, button, image2, image4, name, price)
                                    InventoryProductViewHolder(binding)
                                } else {
                                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(priceR)}")
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(nameId)}")
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(productImageId)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(editButtonId)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(deleteButtonId)}")
                }
            }
        }
    }
}
