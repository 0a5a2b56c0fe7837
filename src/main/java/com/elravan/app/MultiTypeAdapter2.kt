/*
 * Drives a RecyclerView for one of five row kinds, picked once by the constructor and stored in
 * viewType: bus seats, Bluetooth devices, expenses, videos and service records. onCreateViewHolder
 * inflates the kind's layout and checks each required child view. onBindViewHolder then casts the
 * holder, the item and the shared source field to the types that kind implies. The source field
 * holds the owning activity, a watch-history map or a delete callback, depending on the kind. The
 * video kind gets its list and history through update; each kind's click is passed to a listener
 * built with the item attached.
 */
package com.elravan.app

import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import app.databinding.ItemBusSeatBinding
import app.databinding.ItemExpenseRecordBinding
import app.databinding.ItemServiceRecordBinding
import app.databinding.ItemVideoCardBinding
import java.util.Locale

/**
 * One adapter for bus seats (0), Bluetooth devices (1), expenses (2), videos (3)
 * and service records (other values); [viewType] picks the kind.
 */
class MultiTypeAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed by the constructor used. The item casts in onBindViewHolder assume 0 holds BusSeat, 1
     * BluetoothDevice, 2 ExpenseItem, 3 VideoData and any other value ServiceRecord; a mismatch
     * throws ClassCastException.
     */
    val viewType: Int
    /**
     * Read by getItemCount and onBindViewHolder, and its element type must match viewType. Within
     * this class, only update replaces it after construction.
     */
    var items: List<*>
    /**
     * Holds something different per kind: the owning activity for 0, 1 and 2, the watch-history
     * map for 3 (empty until update), and the delete callback for service records. Each bind
     * branch casts it to what its kind expects.
     */
    @JvmField
    var source: Any?
    @JvmField
    val onRecordClick: Function1<*, *>
    /** Service records only: false on a read-only list, whose rows show no edit or delete. */
    var editable = true

    /**
     * Video list: starts with no items and an empty history map until update fills both.
     */
    constructor(adapterListener: (VideoData) -> Unit) : super() {
        this.viewType = 3
        this.items = emptyList<Any?>()
        this.source = emptyMap<Any?, Any?>()
        this.onRecordClick = adapterListener
    }

    constructor(activity: BusSeatActivity, items: ArrayList<*>, adapterListener: (BusSeat) -> Unit) : super() {
        this.viewType = 0
        this.source = activity
        this.items = items
        this.onRecordClick = adapterListener
    }

    constructor(activity: DiagnosisActivity, devs: List<*>, adapterListener: (BluetoothDevice) -> Unit) : super() {
        this.viewType = 1
        this.source = activity
        this.items = devs
        this.onRecordClick = adapterListener
    }

    constructor(activity: ExpenseTrackerActivity, adapterListener: (ExpenseItem) -> Unit) : super() {
        this.viewType = 2
        this.source = activity
        this.items = emptyList<Any?>()
        this.onRecordClick = adapterListener
    }

    /**
     * Service records use viewType 4, which reaches the else branches of both switches. The delete
     * callback is kept in source rather than in a field of its own.
     */
    constructor(adapterListener: (ServiceRecord) -> Unit, onDeleteClick: (ServiceRecord) -> Unit) : super() {
        this.viewType = 4
        this.items = emptyList<Any?>()
        this.onRecordClick = adapterListener
        this.source = onDeleteClick
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every branch casts without checking, so a holder, item or source of the wrong type for
     * viewType throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val seatHolder = holder as BusSeatViewHolder
                val seat = items[position] as BusSeat
                val activity = source as BusSeatActivity
                val binding = seatHolder.binding
                // A seat is drawn only when its id isn't -1 and its type isn't 1; anything else is
                // treated as an aisle. Example: id 4 with type 2 shows "WC" on blue.
                if (seat.id != -1 && seat.seatType != 1) {
                    binding.seatCard.visibility = View.VISIBLE
                    binding.txtSeatName.text = when (seat.seatType) {
                        2 -> "WC"
                        3 -> "X"
                        else -> seat.seatName
                    }
                    // Types 2 and 3 have fixed colours. Any other type takes the sold or available
                    // colour, and only isSold == 1 counts as sold.
                    val statusColor = when {
                        seat.seatType == 2 -> Color.parseColor("#1976D2")
                        seat.seatType == 3 -> Color.GRAY
                        else -> {
                            val res = if (seat.isSold == 1) R.color.bus_seat_sold else R.color.bus_seat_available
                            activity.getColor(res)
                        }
                    }
                    binding.seatCard.setCardBackgroundColor(statusColor)
                    binding.root.setOnClickListener(ClickListener(2, this, seat))
                } else {
                    // Aisle cell
                    binding.seatCard.visibility = View.INVISIBLE
                    binding.root.setOnClickListener(ClickListener(2, this, seat))
                    // This is set after setOnClickListener, which makes the view clickable, so
                    // outside edit mode it turns clicking back off.
                    binding.root.isClickable = activity.editMode
                    if (activity.editMode) {
                        // seatCard and root are the same card, so making it visible here also
                        // reveals the cell hidden a few lines above.
                        val card = binding.seatCard as MaterialCardView
                        card.visibility = View.VISIBLE
                        card.setCardBackgroundColor(Color.DKGRAY)
                        binding.txtSeatName.text = "AISLE"
                    }
                }
            }
            1 -> {
                val deviceHolder = holder as NameAddressHolder
                val device = items[position] as BluetoothDevice
                val permission = ContextCompat.checkSelfPermission(source as DiagnosisActivity, "android.permission.BLUETOOTH_CONNECT")
                var name = "Unknown"
                // The name is read only when BLUETOOTH_CONNECT is granted or the device runs below
                // Android 12 (S), where that permission does not exist. Otherwise, and when the
                // name is null, "Unknown" is shown.
                if (permission == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    val deviceName = device.name
                    if (deviceName != null) {
                        name = deviceName
                    }
                }
                deviceHolder.nameView.text = name
                deviceHolder.addressView.text = device.address
                deviceHolder.itemView.setOnClickListener(ClickListener(7, this, device))
            }
            2 -> {
                val expenseHolder = holder as ExpenseHolder
                val expense = items[position] as ExpenseItem
                // The icon is looked up by matching the category name in the activity's
                // categories. With no match, or a match whose icon is null, the money-bag emoji is
                // used.
                val category = (source as ExpenseTrackerActivity).categories.find { it.name == expense.category }
                val iconText = category?.icon ?: "💰"
                val binding = expenseHolder.binding

                binding.txtExpenseIcon.text = iconText
                binding.txtExpenseCategory.text = expense.category
                // US locale, grouped, no decimals: 12345.6 becomes "12,346".
                binding.txtExpenseAmount.text = String.format(Locale.US, "%,.0f", expense.amount)
                binding.txtExpenseDate.text = expense.expenseDate
                binding.btnDeleteExpense.setOnClickListener(ClickListener(11, this, expense))
            }
            3 -> {
                val videoHolder = holder as VideoHolder
                val video = items[position] as VideoData
                // History is looked up by video id in the map set by update. A video with no entry
                // shows neither the badge nor the progress bar.
                val history = (source as Map<*, *>)[video.id] as WatchHistory?
                val binding = videoHolder.binding

                binding.txtVideoTitle.text = video.name
                binding.txtVideoBrand.text = video.brand.uppercase()

                // Watched badge
                binding.txtWatchedBadge.visibility = if (history != null && history.isWatched) View.VISIBLE else View.GONE

                // Resume progress
                val pb = binding.progressContinue
                // Progress shows only for a started but unwatched video, while the badge shows
                // only for a watched one, so at most one of the two is visible.
                if (history != null && !history.isWatched && history.lastPosition > 0L) {
                    pb.visibility = View.VISIBLE
                    pb.isIndeterminate = false
                    pb.progress = history.percentage
                } else {
                    pb.visibility = View.GONE
                }

                // Thumbnail from a frame of the video
                val itemView = videoHolder.itemView
                // Glide's frame takes microseconds, so 3000000 grabs the frame at 3 seconds. The
                // app icon is shown while loading and on error.
                Glide.with(itemView.context)
                    .asBitmap()
                    .load(video.url)
                    .frame(3000000L)
                    .placeholder(R.drawable.app_icon)
                    .error(R.drawable.app_icon)
                    .centerCrop()
                    .into(binding.imgVideoThumbnail)

                itemView.setOnClickListener(ClickListener(12, this, video))
            }
            else -> {
                val recordHolder = holder as ServiceRecordViewHolder
                val item = items[position] as ServiceRecord
                val binding = recordHolder.binding

                binding.txtServiceType.text = item.serviceType
                binding.txtServiceDate.text = item.serviceDate
                // The mileage is grouped with US separators, so 45000 appears as "45,000".
                binding.txtMileage.text = "Namba za Gauge: ${String.format(Locale.US, "%,d", item.mileage)}"
                binding.txtNotes.text = item.notes ?: ""

                // A null or empty next date hides this line.
                val hasNext = !item.nextServiceDate.isNullOrEmpty()
                binding.txtNextService.visibility = if (hasNext) View.VISIBLE else View.GONE
                binding.txtNextService.text = "Service Ijayo: ${item.nextServiceDate}"

                binding.btnEditRecord.visibility = if (editable) View.VISIBLE else View.GONE
                // The delete button copies the edit button's visibility, so both follow editable
                // together.
                binding.btnDeleteRecord.visibility = binding.btnEditRecord.visibility
                binding.btnEditRecord.setOnClickListener(ServiceRecordClickListener(this, item, 0))
                binding.btnDeleteRecord.setOnClickListener(ServiceRecordClickListener(this, item, 1))
            }
        }
    }

    /**
     * The parameter is ignored and this.viewType decides the layout, so every row of one adapter
     * uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bus_seat, parent, false)
                val card = view as MaterialCardView
                // A missing required child throws NullPointerException carrying the resource name
                // of that ID.
                val seatName = ViewBindings.findChildViewById<View>(view, R.id.txtSeatName) as TextView?
                if (seatName == null) {
                    val message = "Missing required view with ID: " + view.resources.getResourceName(R.id.txtSeatName)
                    throw NullPointerException(message)
                }
                // The card is passed as both root and seatCard, so visibility and colour changes
                // in onBindViewHolder apply to the whole cell.
                return BusSeatViewHolder(ItemBusSeatBinding(card, card, seatName))
            }
            1 -> {
                // This layout is inflated without ID checks; NameAddressHolder receives the bare view.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
                return NameAddressHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_expense_record, parent, false)
                // missingId is advanced before each lookup, so when a lookup returns null the
                // message names exactly that view. Example: if txtExpenseDate is absent, the
                // nesting falls through with missingId set to txtExpenseDate.
                var missingId = R.id.btnDeleteExpense
                val deleteButton = ViewBindings.findChildViewById<View>(view, R.id.btnDeleteExpense) as ImageButton?
                if (deleteButton != null) {
                    missingId = R.id.txtExpenseAmount
                    val amount = ViewBindings.findChildViewById<View>(view, R.id.txtExpenseAmount) as TextView?
                    if (amount != null) {
                        missingId = R.id.txtExpenseCategory
                        val category = ViewBindings.findChildViewById<View>(view, R.id.txtExpenseCategory) as TextView?
                        if (category != null) {
                            missingId = R.id.txtExpenseDate
                            val date = ViewBindings.findChildViewById<View>(view, R.id.txtExpenseDate) as TextView?
                            if (date != null) {
                                missingId = R.id.txtExpenseIcon
                                val icon = ViewBindings.findChildViewById<View>(view, R.id.txtExpenseIcon) as TextView?
                                if (icon != null) {
                                    // The layout root must be a MaterialCardView; any other root
                                    // type fails this cast with ClassCastException.
                                    val card = view as MaterialCardView
                                    return ExpenseHolder(ItemExpenseRecordBinding(card, deleteButton, amount, category, date, icon))
                                }
                            }
                        }
                    }
                }
                val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
                throw NullPointerException(message)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_card, parent, false)
                // Same pattern: the five views are checked in this order, and the first one
                // missing is named in the exception.
                var missingId = R.id.imgVideoThumbnail
                val thumbnail = ViewBindings.findChildViewById<View>(view, R.id.imgVideoThumbnail) as ImageView?
                if (thumbnail != null) {
                    missingId = R.id.progressContinue
                    val progress = ViewBindings.findChildViewById<View>(view, R.id.progressContinue) as ProgressBar?
                    if (progress != null) {
                        missingId = R.id.txtVideoBrand
                        val brand = ViewBindings.findChildViewById<View>(view, R.id.txtVideoBrand) as TextView?
                        if (brand != null) {
                            missingId = R.id.txtVideoTitle
                            val title = ViewBindings.findChildViewById<View>(view, R.id.txtVideoTitle) as TextView?
                            if (title != null) {
                                missingId = R.id.txtWatchedBadge
                                val badge = ViewBindings.findChildViewById<View>(view, R.id.txtWatchedBadge) as TextView?
                                if (badge != null) {
                                    val card = view as MaterialCardView
                                    return VideoHolder(ItemVideoCardBinding(card, thumbnail, progress, brand, title, badge))
                                }
                            }
                        }
                    }
                }
                val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
                throw NullPointerException(message)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service_record, parent, false)
                // Same pattern over seven views, from the delete button down to the service type.
                var missingId = R.id.btnDeleteRecord
                val deleteButton = ViewBindings.findChildViewById<View>(view, R.id.btnDeleteRecord) as ImageView?
                if (deleteButton != null) {
                    missingId = R.id.btnEditRecord
                    val editButton = ViewBindings.findChildViewById<View>(view, R.id.btnEditRecord) as ImageView?
                    if (editButton != null) {
                        missingId = R.id.txtMileage
                        val mileage = ViewBindings.findChildViewById<View>(view, R.id.txtMileage) as TextView?
                        if (mileage != null) {
                            missingId = R.id.txtNextService
                            val nextService = ViewBindings.findChildViewById<View>(view, R.id.txtNextService) as TextView?
                            if (nextService != null) {
                                missingId = R.id.txtNotes
                                val notes = ViewBindings.findChildViewById<View>(view, R.id.txtNotes) as TextView?
                                if (notes != null) {
                                    missingId = R.id.txtServiceDate
                                    val serviceDate = ViewBindings.findChildViewById<View>(view, R.id.txtServiceDate) as TextView?
                                    if (serviceDate != null) {
                                        missingId = R.id.txtServiceType
                                        val serviceType = ViewBindings.findChildViewById<View>(view, R.id.txtServiceType) as TextView?
                                        if (serviceType != null) {
                                            val card = view as MaterialCardView
                                            return ServiceRecordViewHolder(
                                                ItemServiceRecordBinding(card, deleteButton, editButton, mileage, nextService, notes, serviceDate, serviceType)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
                throw NullPointerException(message)
            }
        }
    }

    /** The video list and its watch history, as LoadGrandCarsLambda hands them over. */
    fun update(videos: List<VideoData>, history: Map<*, *>) {
        // List and history are replaced together and every row is redrawn. Because source is
        // overwritten with the map, this suits only the video kind, whose bind reads source as a
        // Map.
        this.items = videos
        this.source = history
        notifyDataSetChanged()
    }

    /**
     * Holders keep the binding, so bind code reaches child views without further lookups.
     */
    class ExpenseHolder(val binding: ItemExpenseRecordBinding) : RecyclerView.ViewHolder(binding.root)

    class VideoHolder(val binding: ItemVideoCardBinding) : RecyclerView.ViewHolder(binding.root)
}
