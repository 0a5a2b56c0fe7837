/*
 * Shows a list of one kind of row in a RecyclerView, chosen once per adapter by an integer code
 * that both onCreateViewHolder and onBindViewHolder switch on. The companion factories pair each
 * code with its item type, and binding casts each item and holder to match. Most rows send taps to
 * the optional listener. Mechanic rows go further: they read request flags from shared preferences
 * and can send a task request through the API, whose result is handled by WhatsAppRequestCallback.
 */
package com.elravan.app

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import android.widget.TextView
import app.databinding.ItemBusCompanyBinding
import app.databinding.ItemProductMiniBinding
import app.databinding.ItemRentalCategoryBinding
import app.databinding.ItemRentalManagerBinding
import app.databinding.ItemSparePartBinding
import app.databinding.ItemVehicleBinding
import app.databinding.ItemWiringInfoBinding
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The adapter holds a single row kind: viewType is fixed at construction, and every element of
 * items must be the class the matching branch casts to. The listener may be null, and then row
 * taps that go through it do nothing.
 */
class MultiTypeAdapter(
    val viewType: Int,
    var items: List<Any>,
    val listener: ((Any?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch here must match the holder built by the same code in onCreateViewHolder. A
        // mismatched code, holder or item class throws ClassCastException.
        when(viewType) {
            0 -> (holder as BrandViewHolder).apply { val i=items[position] as BrandItem; txtName.text=i.name; imgLogo.setImageResource(i.logoRes); itemView.setOnClickListener { listener?.invoke(i) } }
            1 -> (holder as BusCompanyViewHolder).binding.apply { val i=items[position] as BusCompany; txtBusCompanyName.text=i.name; root.setOnClickListener { listener?.invoke(i) } }
            // The row text is parsed from a plain string. "[x] Tyre - 5000" gives the name "Tyre"
            // and the price "TSh 5000". With no "]" the whole string is used, and with no "-" the
            // price shows the whole string. The delete button passes the holder, not the string.
            2 -> (holder as ProductMiniViewHolder).binding.apply { val i=items[position] as String; miniProductName.text=i.substringAfterLast("]",i).substringBefore("-").trim(); miniProductPrice.text="TSh "+i.substringAfter("-").trim(); btnDeleteProduct.setOnClickListener { listener?.invoke(holder) } }
            3 -> (holder as CategoryViewHolder).apply { val i=items[position] as Category; iconText.text=i.icon; nameText.text=i.name; itemView.setOnClickListener { listener?.invoke(i) } }
            // The click listener receives the adapter, the image path, this holder and the code 1.
            4 -> (holder as GalleryViewHolder).apply { val p=items[position] as String; ImageUtils.loadImage(itemView.context, imageView, p, "gallery_uploads"); itemView.setOnClickListener(ActionClickListener(this@MultiTypeAdapter, p, this, 1)) }
            5 -> (holder as MechanicViewHolder).apply {
                // The safe cast yields null for an item of another class, so the let block is
                // skipped and the row keeps whatever it showed before.
                val m=try { items[position] as? Mechanic } catch(e: Exception) { null }
                m?.let { mechanic ->
                    nameText.text=mechanic.name ?: "Fundi"
                    // Category slug such as "auto-mechanic" is shown as "Auto mechanic"
                    val category=mechanic.category?.replace("-", " ")?.replaceFirstChar { c -> c.uppercase(Locale.ROOT) } ?: "Fundi"
                    specialtyText.text="$category | ${mechanic.specialty ?: "Mtaalamu"}"
                    // A null or zero rating shows "New". Any other value is formatted through
                    // R.string.rating_format.
                    val r=mechanic.rating ?: 0.0; ratingText.text=if(r==0.0)"New" else itemView.context.getString(R.string.rating_format,r)
                    reviewsText.text="(${mechanic.reviews ?: 0} reviews)"
                    distanceText.text=mechanic.distance
                    // Only an isVerified value of exactly 2 shows the badge.
                    verifiedBadge.visibility=if(mechanic.isVerified==2) View.VISIBLE else View.GONE
                    // The queue line appears only for carwash rows. A count of 6 or more turns it
                    // yellow, and 5 or fewer keeps it green.
                    if(mechanic.category=="carwash"){ queueText.visibility=View.VISIBLE; val c=mechanic.queueCount?:0; queueText.text="Foleni: $c"; queueText.setTextColor(if(c>5)Color.YELLOW else Color.GREEN) } else queueText.visibility=View.GONE
                    // The mobile badge needs both the auto-mechanic category and isMobile equal to
                    // 1. It is hidden in every other case.
                    if(mechanic.category=="auto-mechanic") mobileBadgeText.visibility=if(mechanic.isMobile==1) View.VISIBLE else View.GONE else mobileBadgeText.visibility=View.GONE
                    if(!mechanic.badges.isNullOrEmpty()){ badgesText.text=mechanic.badges; badgesText.visibility=View.VISIBLE } else badgesText.visibility=View.GONE
                    ImageUtils.loadImage(itemView.context,profileImage,mechanic.profileImage,"uploads")
                    val prefs=itemView.context.getSharedPreferences("app_prefs",Context.MODE_PRIVATE)
                    // The flag key is "requested_" plus the mechanic id, read from the same
                    // "app_prefs" file that sendMechanicRequest passes to its callback.
                    requestedIcon.visibility=if(prefs.getBoolean("requested_${mechanic.id}",false)) View.VISIBLE else View.GONE
                    itemView.setOnClickListener(ActionClickListener(this@MultiTypeAdapter, mechanic, this, 4))
                    callButton.setOnClickListener(ContactClickListener(mechanic, this, 0))
                    // The chat button and the requested icon get listeners built from the same
                    // arguments, including the row position.
                    chatButton.setOnClickListener(ContactMethodClickListener(this@MultiTypeAdapter, this, mechanic, position))
                    requestedIcon.setOnClickListener(ContactMethodClickListener(this@MultiTypeAdapter, this, mechanic, position))
                    // Requests sent from the row carry no note.
                    requestButton.setOnClickListener { sendMechanicRequest(this, mechanic, position, null) }
                }
            }
            // The icon is picked by exact title text. Any unlisted title falls back to the
            // directions icon, the same one used for the small daily car.
            6 -> (holder as RentalCategoryViewHolder).binding.apply { val i=items[position] as String; txtCatTitle.text=i; root.setOnClickListener { listener?.invoke(i) }; imgCatIcon.setImageResource(when(i){"Winch (Vitu Vizito)"->android.R.drawable.ic_input_add; "Gari ndogo safari za kila siku"->android.R.drawable.ic_menu_directions; "Gari ya mzigo (Lori)"->android.R.drawable.ic_menu_manage; "Gari la kifahari kwa sherehe"->android.R.drawable.btn_star_big_on; "Ambulance (Dharura)"->android.R.drawable.ic_dialog_alert; "Coaster kwa misiba"->android.R.drawable.ic_menu_today; else->android.R.drawable.ic_menu_directions}) }
            7 -> (holder as RentalCarViewHolder).binding.apply { val i=items[position] as RentalCar; txtManagerCarTitle.text="${i.brand} ${i.model}"; txtManagerCarCat.text=i.subCategory; txtManagerCarPrice.text="TSh ${i.pricePerDay} / Day"; ImageUtils.loadProfileImage(holder.itemView.context, imgManagerCarPhoto, i.imageUrl, null); btnDeleteRentalCar.setOnClickListener { listener?.invoke(i) } }
            8 -> (holder as SparePartViewHolder).binding.apply {
                try {
                    val p = items[position] as SparePart
                    txtSpareName.text = p.name ?: "Spare Part"
                    txtSpareBrand.text = p.brand ?: "Generic"
                    val priceVal = p.price
                    // The price is grouped by the US locale and rounded to whole units, so
                    // 1234567.8 shows as "TSh 1,234,568".
                    txtSparePrice.text = String.format(Locale.US, "TSh %,.0f", priceVal)
                    val imageUrl = ImageUrls.buildImageUrl(p.imageUrl, "uploads")
                    // The app icon is shown both while loading and when the image fails.
                    Glide.with(holder.itemView.context).load(imageUrl).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(imgSparePart)
                    btnOrderDubai.setOnClickListener { listener?.invoke(p) }
                } catch (e: Exception) { android.util.Log.e("SpareParts", "Error binding spare part at $position", e); txtSpareName.text = "Error Data" }
            }
            // Binding is identical to code 0. Only the layout chosen in onCreateViewHolder
            // differs.
            9 -> (holder as BrandViewHolder).apply { val i=items[position] as BrandItem; txtName.text=i.name; imgLogo.setImageResource(i.logoRes); itemView.setOnClickListener { listener?.invoke(i) } }
            // The device name is used unless it is null, "Unknown" or "Scanning...", and then the
            // device type replaces it. Categories containing "Tracker" turn red. A distance of
            // 2.345 shows as "(~2.3m)".
            10 -> (holder as TrackerViewHolder).apply { val d=items[position] as TrackerDevice; titleText.text="${if(d.deviceName!=null&&d.deviceName!="Unknown"&&d.deviceName!="Scanning...")d.deviceName else d.deviceType}\n(${d.category})"; titleText.setTextColor(if(d.category.contains("Tracker"))Color.RED else Color.WHITE); subtitleText.text="${d.proximity} (~${"%.1f".format(d.distance)}m)"; subtitleText.setTextColor(Color.YELLOW); itemView.setOnClickListener { listener?.invoke(d) } }
            // A short tap only toasts the plate number. The long press reaches the listener and
            // returns true, which consumes the event.
            11 -> (holder as VehicleViewHolder).binding.apply { val v=items[position] as Vehicle; txtVehicleName.text="${v.brand} ${v.model}"; txtPlateNumber.text=v.plateNumber; txtVehicleDescription.text=v.description ?: ""; ImageUtils.loadImage(holder.itemView.context,imgVehicleThumb,v.imageUrl,"gallery_uploads"); holder.itemView.setOnClickListener { Toast.makeText(holder.itemView.context, v.plateNumber, Toast.LENGTH_SHORT).show() }; holder.itemView.setOnLongClickListener { listener?.invoke(v); true } }
            else -> (holder as WiringViewHolder).binding.apply { val i=items[position] as WiringDiagram; txtWiringTitle.text="${i.title} (${i.category})"; txtWiringDesc.text="Ukubwa: ${i.size}"; btnViewWiring.setOnClickListener { listener?.invoke(i) } }
        }
    }
    /**
     * The v argument is ignored, and the layout comes from the adapter's own viewType. Codes 0 and
     * 9 both build BrandViewHolder, but from different layouts.
     */
    override fun onCreateViewHolder(p: ViewGroup, v: Int): RecyclerView.ViewHolder = when(viewType) {
        0 -> BrandViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_brand_grid, p, false))
        1 -> BusCompanyViewHolder(ItemBusCompanyBinding.inflate(LayoutInflater.from(p.context), p, false))
        2 -> ProductMiniViewHolder(ItemProductMiniBinding.inflate(LayoutInflater.from(p.context), p, false))
        3 -> CategoryViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_expense_category, p, false))
        4 -> GalleryViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_gallery, p, false))
        5 -> MechanicViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_mechanic, p, false))
        6 -> RentalCategoryViewHolder(ItemRentalCategoryBinding.inflate(LayoutInflater.from(p.context), p, false))
        7 -> RentalCarViewHolder(ItemRentalManagerBinding.inflate(LayoutInflater.from(p.context), p, false))
        8 -> SparePartViewHolder(ItemSparePartBinding.inflate(LayoutInflater.from(p.context), p, false))
        9 -> BrandViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_brand, p, false))
        // The row uses the platform two-line layout, which TrackerViewHolder reads by its text1
        // and text2 ids.
        10 -> TrackerViewHolder(LayoutInflater.from(p.context).inflate(android.R.layout.simple_list_item_2, p, false))
        11 -> VehicleViewHolder(ItemVehicleBinding.inflate(LayoutInflater.from(p.context), p, false))
        else -> WiringViewHolder(ItemWiringInfoBinding.inflate(LayoutInflater.from(p.context), p, false))
    }
    fun sendMechanicRequest(h: MechanicViewHolder, m: Mechanic, p: Int, note: String?) {
        // Without a signed-in Firebase user the method returns before doing anything.
        val c=h.itemView.context; val uid=FirebaseAuth.getInstance().currentUser?.uid ?: return
        // The stored user name defaults to "Mteja Guest".
        val prefs=c.getSharedPreferences("app_prefs",Context.MODE_PRIVATE); val name=prefs.getString("user_name","Mteja Guest") ?: "Mteja"
        // The timestamp is the current device time formatted as year-month-day hour:minute in the
        // default locale.
        val ts=SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault()).format(Date())
        // The mechanic's specialty falls back to "Ufundi". The call is queued asynchronously, and
        // its callback receives the context, preferences, mechanic, adapter, position, name and
        // note.
        ApiProvider.api().createTask(m.id,uid,null,name,m.specialty ?: "Ufundi",ts,0.0,0.0,"standard").enqueue(WhatsAppRequestCallback(c,prefs,m,this,p,name,note))
    }
    /**
     * The factories fix each row code and its item type. forProducts, forSpareParts and
     * forVehicles start with an empty list, so they show nothing until items is replaced, and
     * replacing it does not by itself refresh the view.
     */
    companion object {
        fun forBrands(list: List<BrandItem>, l: (Any?) -> Unit) = MultiTypeAdapter(0, list, l)
        fun forHomeBrands(brands: List<BrandItem>, l: (Any?) -> Unit) = MultiTypeAdapter(9, brands, l)
        fun forBusCompanies(list: List<BusCompany>, l: (Any?) -> Unit) = MultiTypeAdapter(1, list, l)
        fun forProducts(l: (Any?) -> Unit) = MultiTypeAdapter(2, emptyList(), l)
        fun forExpenseCategories(list: List<Category>, l: (Any?) -> Unit) = MultiTypeAdapter(3, list, l)
        /**
         * No listener, so gallery taps open the image preview.
         */
        fun forGallery(list: List<String>) = MultiTypeAdapter(4, list, null)
        fun forMechanics(mechanics: List<Mechanic>, l: (Any?) -> Unit) = MultiTypeAdapter(5, mechanics, l)
        fun forRentalCategories(list: List<String>, l: (Any?) -> Unit) = MultiTypeAdapter(6, list, l)
        fun forRentalCars(list: List<RentalCar>, l: (Any?) -> Unit) = MultiTypeAdapter(7, list, l)
        fun forSpareParts(l: (Any?) -> Unit) = MultiTypeAdapter(8, emptyList(), l)
        fun forTrackers(list: List<TrackerDevice>, l: (Any?) -> Unit) = MultiTypeAdapter(10, list, l)
        fun forVehicles(l: (Any?) -> Unit) = MultiTypeAdapter(11, emptyList(), l)
        /**
         * Code 12 has no branch of its own, so it reaches the else branches that build and bind
         * wiring rows.
         */
        fun forWiring(list: List<WiringDiagram>, l: (Any?) -> Unit) = MultiTypeAdapter(12, list, l)
    }

    /**
     * The holders from here to VehicleViewHolder expose their generated view binding, which
     * onBindViewHolder uses directly.
     */
    class BusCompanyViewHolder(val binding: ItemBusCompanyBinding) : RecyclerView.ViewHolder(binding.root)
    class ProductMiniViewHolder(val binding: ItemProductMiniBinding) : RecyclerView.ViewHolder(binding.root)
    class RentalCategoryViewHolder(val binding: ItemRentalCategoryBinding) : RecyclerView.ViewHolder(binding.root)
    class RentalCarViewHolder(val binding: ItemRentalManagerBinding) : RecyclerView.ViewHolder(binding.root)
    class SparePartViewHolder(val binding: ItemSparePartBinding) : RecyclerView.ViewHolder(binding.root)
    class VehicleViewHolder(val binding: ItemVehicleBinding) : RecyclerView.ViewHolder(binding.root)
    class WiringViewHolder(val binding: ItemWiringInfoBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * The holder wraps the platform two-line list item, so its views are looked up by platform ids
     * instead of a binding.
     */
    class TrackerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(android.R.id.text1)
        val subtitleText: TextView = view.findViewById(android.R.id.text2)
    }
}
