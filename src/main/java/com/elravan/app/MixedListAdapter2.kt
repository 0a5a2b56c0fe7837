/*
 * Drives a RecyclerView for one of several item kinds, fixed when the adapter is built. The
 * viewType field decides how the untyped items value is cast, which holder onCreateViewHolder
 * makes and how onBindViewHolder fills it. So items must hold the matching List, or a PdfRenderer
 * for type 8, or every call fails its cast. Only message lists vary the per-row type, which picks
 * a sent or received layout, and only live-data lists are changed in place, through updateValue.
 */
package com.elravan.app

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.databinding.ItemCarNoteBinding
import app.databinding.ItemColorCodeBinding
import app.databinding.ItemForumCommentBinding
import app.databinding.ItemPdfPageBinding
import app.databinding.ItemProductCardBinding

// One adapter for several lists; viewType selects the kind:
// 0 messages, 1 chat history, 2 color codes, 3 forum comments, 4 products,
// 5 car notes, 6 live data, 7 reviews, anything else PDF pages
class MixedListAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's list kind for its whole life; this is separate from the per-row type that
     * RecyclerView passes into onCreateViewHolder.
     */
    val viewType: Int
    /**
     * The single-Int constructor leaves this null, so it has to be assigned before RecyclerView
     * first asks for the item count.
     */
    var items: Any? = null

    constructor(viewType: Int) {
        this.viewType = viewType
    }

    constructor(renderer: PdfRenderer) {
        // 8 matches no numbered branch, so it goes to the else branches, which show PDF pages.
        this.viewType = 8
        this.items = renderer
    }

    constructor(products: List<String>) {
        // Each string may carry an image path in a leading "[...]" and a " - " between name and
        // slogan.
        this.viewType = 4
        this.items = products
    }

    constructor(list: List<*>, viewType: Int) {
        this.viewType = viewType
        // The caller's list is stored as given; for type 6 it must be mutable for updateValue to
        // work.
        this.items = list
    }

    /**
     * Row count is the list size, or for a PDF the number of pages in the renderer.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> (items as List<Message>).size
        1 -> (items as List<ChatHistory>).size
        2 -> (items as List<PaintCode>).size
        3 -> (items as List<ForumComment>).size
        4 -> (items as List<String>).size
        5 -> (items as List<CarNote>).size
        6 -> (items as List<ObdSensor>).size
        7 -> (items as List<*>).size
        else -> (items as PdfRenderer).pageCount
    }

    override fun getItemViewType(position: Int): Int {
        if (viewType == 0) {
            val msg = (items as List<Message>)[position]
            // senderId "user" maps to 1, the sent layout; any other sender maps to 2, the received
            // layout.
            return if (msg.senderId == "user") 1 else 2
        }
        // Every other kind returns the default row type, which onCreateViewHolder ignores.
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val layout = if (type == 1) R.layout.item_message_sent else R.layout.item_message_received
            AiMessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }
        1 -> {
            HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_history, parent, false))
        }
        2 -> {
            ColorCodeViewHolder(ItemColorCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        3 -> {
            ForumCommentViewHolder(ItemForumCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        4 -> {
            ProductCardViewHolder(ItemProductCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        5 -> {
            CarNoteViewHolder(ItemCarNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        6 -> {
            SensorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_data, parent, false))
        }
        7 -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
            ReviewViewHolder(view)
        }
        else -> {
            PdfPageViewHolder(ItemPdfPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            // A null message text is shown as an empty string.
            0 -> (holder as AiMessageViewHolder).messageText.text = (items as List<Message>)[position].message ?: ""
            1 -> {
                val h = holder as HistoryViewHolder
                val item = (items as List<ChatHistory>)[position]
                h.userName.text = item.otherUserName
                h.lastMessage.text = item.lastMessage
                val context = h.itemView.context
                ImageUtils.loadImage(context, h.profileImage, item.profile_image, "uploads")
                h.itemView.setOnClickListener(ClickListener(4, h, item))
            }
            2 -> {
                val binding = (holder as ColorCodeViewHolder).binding
                val item = (items as List<PaintCode>)[position]
                binding.txtColorName.text = item.name
                binding.txtColorCode.text = "Code: " + item.code
                binding.txtColorLocation.text = item.location
                // Color.parseColor throws IllegalArgumentException when hex is not a colour string
                // it accepts, for example one missing the leading '#'.
                binding.viewColorSwatch.setBackgroundColor(Color.parseColor(item.hex))
            }
            3 -> {
                val h = holder as ForumCommentViewHolder
                val item = (items as List<ForumComment>)[position]
                h.binding.txtCommenterName.text = item.userName
                h.binding.txtCommentContent.text = item.commentText
                h.binding.txtCommentTime.text = item.createdAt
                ImageUtils.loadProfileImage(holder.itemView.context, h.binding.imgCommenter, item.userImage, item.userId)
            }
            4 -> {
                val h = holder as ProductCardViewHolder
                val rawItem = (items as List<String>)[position]
                var name = rawItem
                var imagePath: String? = null
                // Items may start with "[image path]" before the text
                if (name.startsWith("[")) {
                    val endIndex = name.indexOf("]")
                    if (endIndex != -1) {
                        imagePath = name.substring(1, endIndex)
                        name = name.substring(endIndex + 1).trim()
                    }
                }
                // "Oil Filter - Best price" splits into badge "Oil Filter" and slogan "Best
                // price"; for "A - B - C" only A and B are shown.
                val parts = name.split(" - ")
                h.binding.badgeText.text = parts.getOrNull(0)?.trim() ?: "Bidhaa"
                // When there is no second part, or it is blank, the slogan falls back to "Maelezo
                // zaidi...".
                h.binding.sloganText.text = if (parts.getOrNull(1)?.trim()?.isEmpty() ?: true) "Maelezo zaidi..." else parts.getOrNull(1)?.trim()
                // imagePath is null for items that have no bracket prefix.
                ImageUtils.loadImage(h.itemView.context, h.binding.productImage, imagePath, "gallery_uploads")
                h.itemView.setOnClickListener(ClickListener(14, imagePath, h))
            }
            5 -> {
                val binding = (holder as CarNoteViewHolder).binding
                val item = (items as List<CarNote>)[position]
                binding.txtNoteTitle.text = item.title
                binding.txtNoteDescription.text = item.description
            }
            6 -> {
                val h = holder as SensorViewHolder
                val item = (items as List<ObdSensor>)[position]
                h.labelView.text = item.label
                h.valueView.text = item.value
                h.unitView.text = item.unit
                h.statusView.setBackgroundColor(item.color)
            }
            7 -> {
                val v = (holder as ReviewViewHolder).itemView
                val review = (items as List<Review>)[position]
                v.findViewById<TextView>(R.id.reviewCustomerName).text = review.customer_name
                // A rating of 4 shows four stars; String.repeat throws for a negative count.
                v.findViewById<TextView>(R.id.reviewRating).text = "★".repeat(review.rating)
                v.findViewById<TextView>(R.id.reviewText).text = review.review_text
                v.findViewById<TextView>(R.id.reviewDate).text = review.created_at
                ImageUtils.loadProfileImage(v.context, v.findViewById(R.id.reviewCustomerImage), review.customer_image, review.customer_id)
            }
            else -> {
                val h = holder as PdfPageViewHolder
                // The page is opened again on every bind. PdfRenderer allows only one open page at
                // a time, so the close at the end of this branch must run before the next
                // openPage.
                val page = (items as PdfRenderer).openPage(position)
                // Renders at three times the page size in points: a 612x792 page gives a 1836x2376
                // ARGB_8888 bitmap of about 17.4 MB.
                val bitmap = Bitmap.createBitmap(page.width * 3, page.height * 3, Bitmap.Config.ARGB_8888)
                // With no clip and no transform, the whole page is scaled to fill the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                h.binding.root.setImageBitmap(bitmap)
                page.close()
            }
        }
    }

    /**
     * Needs items to be a MutableList of ObdSensor. Only the first row whose label equals the
     * given label is replaced, with its colour, label and unit kept and only the value changed. An
     * unknown label does nothing.
     */
    fun updateValue(label: String?, newValue: String) {
        val list = items as MutableList<ObdSensor>
        val index = list.indexOfFirst { it.label == label }
        if (index != -1) {
            val item = list[index]
            list[index] = ObdSensor(item.color, item.label, newValue, item.unit)
            // Rebinds just that one row instead of the whole list.
            notifyItemChanged(index)
        }
    }

    /** A live-data row of the diagnosis screen (layout item_live_data). */
    class SensorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelView: TextView = view.findViewById(R.id.txtSensorLabel)
        val valueView: TextView = view.findViewById(R.id.txtSensorValue)
        val unitView: TextView = view.findViewById(R.id.txtSensorUnit)
        val statusView: View = view.findViewById(R.id.viewSensorStatus)
    }
}
