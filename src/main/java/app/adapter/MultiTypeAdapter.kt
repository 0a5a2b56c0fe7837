package app.adapter

import R1.B_2
import R1.K_2
import R1.a0_2
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.camera2.internal.F_2
import com.bumptech.glide.Glide
import com.elravan.app.ImageUrlHelper
import com.elravan.app.ImageUtils
import com.elravan.app.InventoryActivity
import com.elravan.app.InventoryItemClickListener
import com.elravan.app.ItemClickListener
import com.elravan.app.Message
import com.elravan.app.MessageViewHolder2
import com.elravan.app.PriceEditAction
import com.elravan.app.R
import com.elravan.app.ServiceCardHolder
import com.google.android.material.card.MaterialCardView
import com.google.firebase.auth.FirebaseAuth
import app.databinding.ActivityBinding
import U4.p_2

// mode 0: settings list, 1: chat messages, 2: inventory products
class MultiTypeAdapter private constructor(
    val mode: Int,
    var payload: Any?,
    val callback: Any?,
    var data: Any?
) : B_2() {

    /**
     * Settings rows start with every subtitle slot null, so each row's subText stays hidden unless
     * that array is filled later.
     */
    constructor(
        dialog: SettingsDialog,
        playerTypes: Array<String>,
        icons: Array<Drawable?>
    ) : this(
        mode = 0,
        payload = dialog,
        callback = arrayOfNulls<String>(playerTypes.size),
        data = icons
    ) {
        items = playerTypes
    }

    constructor(activity: InventoryActivity, onDelete: PriceEditAction, onEdit: PriceEditAction) : this(
        mode = 2,
        payload = activity,
        callback = onDelete,
        data = onEdit
    ) {
        // The inventory starts with no products, so a() returns 0 until items is replaced with a
        // list of strings.
        items = emptyList<String>()
    }

    /**
     * Secondary constructor bodies run after this initializer, so the items they assign are never
     * reset to null.
     */
    var items: Any? = null

    // callback holds the signed-in user's id, used to tell sent from received messages
    constructor(messages: ArrayList<Message>) : this(
        mode = 1,
        payload = null,
        callback = FirebaseAuth.getInstance().currentUser?.uid,
        data = null
    ) {
        items = messages
    }

    /**
     * Positions 0 and 1 depend on checks against the dialog's player, and any other position
     * counts as present. With no player, every position returns false.
     */
    fun hasFeature(playerType: Int): Boolean {
        val settings = (payload as SettingsDialog).player ?: return false
        return when (playerType) {
            0 -> (settings as E0.i_2).g(13)
            1 -> (settings as E0.i_2).g(30) && (settings as E0.i_2).g(29)
            else -> true
        }
    }

    override fun a(): Int {
        return when (mode) {
            0 -> (items as Array<*>).size
            1 -> (items as List<*>).size
            else -> (items as List<*>).size
        }
    }

    /**
     * Settings rows use their position as the item id. Other modes keep the base behaviour.
     */
    override fun b(position: Int): Long {
        return when (mode) {
            0 -> position.toLong()
            else -> super.b(position)
        }
    }

    /**
     * View type 1 marks a message from the signed-in user and 2 marks any other. A null senderId
     * or a signed-out user (null uid) makes every message type 2, so all of them show as received.
     */
    override fun c(position: Int): Int {
        return when (mode) {
            1 -> {
                val message = (items as List<*>)[position] as Message
                if (message.senderId != null && message.senderId == (callback as String?)) 1 else 2
            }
            else -> super.c(position)
        }
    }

    override fun e(holder: a0_2, position: Int) {
        when (mode) {
            0 -> {
                val holderItem = holder as SheetTabSelector
                val playerType = hasFeature(position)
                // A failing row stays in the list but gets K_2(0, 0) instead of K_2(-1, -2), so
                // positions still line up with the label, subtitle and icon arrays.
                holderItem.a.layoutParams = if (playerType) {
                    K_2(-1, -2)
                } else {
                    K_2(0, 0)
                }
                holderItem.mainText.text = (items as Array<*>)[position] as String?
                holderItem.subText.run {
                    val short = (callback as Array<String?>)[position]
                    // A null subtitle hides the view (8 is View.GONE) instead of showing empty
                    // text.
                    if (short == null) {
                        visibility = 8
                    } else {
                        text = short
                    }
                }
                holderItem.icon.run {
                    val icon = (data as Array<Drawable?>)[position]
                    // A null icon hides the image view instead of leaving an empty slot.
                    if (icon == null) {
                        visibility = 8
                    } else {
                        setImageDrawable(icon)
                    }
                }
            }
            1 -> {
                val holderItem = holder as MessageViewHolder2
                val message = (items as List<*>)[position] as Message
                // This reuses the sent/received decision from c(), so the avatar side matches the
                // layout f() inflated.
                val playerType = c(position)
                holderItem.messageText.text = message.message ?: ""
                val isImage = message.messageType == "IMAGE"
                val context = holderItem.a
                val imageView = holderItem.messageImage
                // An image bubble needs both type IMAGE and a non-empty URL. Otherwise the image
                // view is hidden and only the text, or an empty string for null text, shows.
                if (isImage && !message.imageUrl.isNullOrEmpty()) {
                    imageView?.visibility = 0
                    ImageUtils.loadImage(
                        context.context,
                        imageView!!,
                        message.imageUrl,
                        "chat_uploads"
                    )
                    imageView.setOnClickListener(ItemClickListener(3, holderItem, message))
                } else {
                    imageView?.visibility = 8
                }
                // Own messages load the avatar with a null URL and the user's own id. Received
                // ones take the URL from data and the id from payload, and the chat constructor
                // leaves both null.
                holderItem.avatar?.let { senderImage ->
                    val profileUrl = if (playerType == 1) {
                        null
                    } else {
                        data as String?
                    }
                    val senderId = if (playerType == 1) {
                        callback as String?
                    } else {
                        payload as String?
                    }
                    ImageUtils.loadAvatar(context.context, senderImage, profileUrl, senderId)
                }
            }
            else -> {
                val holderItem = holder as ServiceCardHolder
                val service = (items as List<*>)[position] as String
                // Items are read as "[image]name-price". For "[p1.jpg]Drill - 5000" the name is
                // "Drill", the price is "5000" and the image is "p1.jpg". Everything after the
                // first '-' anywhere in the string becomes the price.
                val serviceName = service.substringAfter("]").substringBefore("-").trim()
                val servicePrice = service.substringAfter("-").trim()
                val serviceImage = service.substringAfter("[").substringBefore("]")
                holderItem.binding.run {
                    (nameText as TextView).text = serviceName
                    (priceText as TextView).text = "TSh $servicePrice"
                    Glide.with(payload as InventoryActivity)
                        .load(ImageUrlHelper.buildUrl(serviceImage, "uploads"))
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

    override fun f(parent: ViewGroup, viewType: Int): a0_2 {
        return when (mode) {
            0 -> {
                val dialog = payload as SettingsDialog
                val view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.exo_styled_settings_list_item, parent, false)
                SheetTabSelector(dialog, view)
            }
            1 -> {
                // This must agree with c(), because only view type 1 gets the sent layout.
                val layout = if (viewType == 1) R.layout.item_message_sent else R.layout.item_message_received
                val view = F_2.g(parent, layout, parent, false)
                MessageViewHolder2(view!!)
            }
            else -> {
                // Required children are looked up in this order, and the first missing one throws
                // an NPE naming its resource. The root must also be a MaterialCardView, or the
                // cast fails.
                val view = F_2.g(parent, R.layout.item_inventory_product, parent, false)
                val button30 = R.id.btnDeleteInvProduct
                val button = p_2.p(view, R.id.btnDeleteInvProduct) as ImageButton?
                if (button != null) {
                    val image = R.id.btnEditPrice
                    val image2 = p_2.p(view, R.id.btnEditPrice) as ImageView?
                    if (image2 != null) {
                        val image3 = R.id.imgInvProduct
                        val image4 = p_2.p(view, R.id.imgInvProduct) as ImageView?
                        if (image4 != null) {
                            val image5 = R.id.txtInvProductName
                            val name = p_2.p(view, R.id.txtInvProductName) as TextView?
                            if (name != null) {
                                val priceR = R.id.txtInvProductPrice
                                val price = p_2.p(view, priceR) as TextView?
                                if (price != null) {
                                    val view2 = view as MaterialCardView
                                    val binding = ActivityBinding(view2, button, image2, image4, name, price)
                                    ServiceCardHolder(binding)
                                } else {
                                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(priceR)}")
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(image5)}")
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(image3)}")
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(image)}")
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(button30)}")
                }
            }
        }
    }
}
