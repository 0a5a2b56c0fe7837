/*
 * The main dashboard for customers and providers. It ties every button, tile, card and switch to a
 * listener class by a numeric code, and loads the profile, vehicles, tasks, prices and packages
 * through DashboardCallback and DashboardRequestCallback. loadUserData is the entry point, and its
 * reply lays the screen out for the user's role; loadTasks reads the role stored in preferences to
 * choose which task list to fetch. Listener classes call back into the public methods and fields
 * here, such as mechanic, cameraTargetInput and the pickers. A local broadcast reloads the tasks
 * while the screen is resumed.
 */
package com.elravan.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddProductDialogBinding
import app.databinding.MainScreenBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

class DashboardActivity : AppCompatActivity() {
    lateinit var binding: MainScreenBinding
    val auth by lazy { FirebaseAuth.getInstance() }
    /**
     * Null until the profile has been loaded. Readers such as the business-profile dialog fall
     * back to empty text.
     */
    @JvmField
    var mechanic: Mechanic? = null
    /**
     * Written by firstImagePicker. A cancelled pick leaves the previous choice in place.
     */
    var selectedImageUri: Uri? = null
    val tasks: MutableList<Task> = mutableListOf()

    /** The field of the AC health dialog that the next camera reading goes into. */
    @JvmField
    var cameraTargetInput: EditText? = null

    /** The camera's thumbnail is read as text; its first number fills cameraTargetInput. */
    @JvmField
    val cameraLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val photo = result.data?.extras?.get("data") as? Bitmap ?: return@registerForActivityResult
        // Recognition runs asynchronously, and only the first match of digits with an optional
        // decimal part is used: text such as "R134 at 32.5" fills 134. If nothing matches or
        // recognition fails, the field is left unchanged. If cameraTargetInput is null, the number
        // is dropped.
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(photo, 0))
            .addOnSuccessListener { text -> Regex("\\d+(\\.\\d+)?").find(text.text)?.let { cameraTargetInput?.setText(it.value) } }
    }

    /** The product photo for the add-product sheet. */
    @JvmField
    val firstImagePicker: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) selectedImageUri = uri
    }

    /** The second and third pickers send a work photo to the provider's gallery. */
    @JvmField
    val secondImagePicker: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) uploadGalleryImage(uri)
    }
    /**
     * In both gallery pickers, a cancelled pick gives a null uri and uploads nothing.
     */
    @JvmField
    val thirdImagePicker: ActivityResultLauncher<PickVisualMediaRequest> = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) uploadGalleryImage(uri)
    }

    val notesAdapter = MixedListAdapter2(emptyList<CarNote>(), 5)

    // The delete button hands over its holder; the row's position picks the product.
    val productMiniAdapter = MultiTypeAdapter.forProducts { holder ->
        AlertDialog.Builder(this)
            .setMessage("Futa bidhaa hii?")
            .setPositiveButton("Futa", DashboardDialogClickListener(this, (holder as RecyclerView.ViewHolder).bindingAdapterPosition, 0))
            .setNegativeButton("Hapana", null)
            .show()
    }

    /**
     * The vehicle to delete goes to DialogClickHandler kind 7, which runs only when the positive
     * button is pressed.
     */
    val vehicleAdapter = MultiTypeAdapter.forVehicles { vehicle ->
        AlertDialog.Builder(this)
            .setTitle("Futa Gari")
            .setMessage("Je, una uhakika unataka kufuta gari hili?")
            .setPositiveButton("Futa", DialogClickHandler(7, this, vehicle))
            .setNegativeButton("Ghairi", null)
            .show()
    }

    // Delete, complete, chat and location of a task row.
    val taskAdapter = DashboardListAdapter(
        { task ->
            AlertDialog.Builder(this)
                .setTitle("Futa Ombi")
                .setMessage("Je, una uhakika unataka kufuta ombi hili?")
                .setPositiveButton("Futa", DialogClickHandler(4, this, task))
                .setNegativeButton("Ghairi", null)
                .show()
        },
        { task -> ApiProvider.getApi().updateTaskStatus((task as Task).id ?: "", "completed").enqueue(DashboardRequestCallback(this, 9)) },
        { task ->
            val t = task as Task
            val intent = Intent(this, ChatActivity::class.java)
            // When mechanicName is set, the chat goes to the mechanic; otherwise both the receiver
            // id and the receiver name fall back to the customer.
            intent.putExtra("receiverId", if (t.mechanicName != null) t.mechanicId else t.customerId)
            intent.putExtra("receiverName", t.mechanicName ?: t.customerName)
            startActivity(intent)
        },
        { task -> showTaskLocation(task as Task) }
    )

    /**
     * Recyclers, tabs and listeners are set up before the sign-in check. A signed-out user
     * therefore gets a screen that is fully wired but empty, and loading starts only once a uid
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.reviewRecycler.layoutManager = LinearLayoutManager(this)
        binding.reviewRecycler.adapter = notesAdapter
        // Vehicles scroll horizontally; the other lists scroll vertically.
        binding.gridRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.gridRecycler.adapter = vehicleAdapter
        binding.listRecycler.layoutManager = LinearLayoutManager(this)
        // listRecycler and historyRecycler share one adapter instance, so both show the same rows.
        binding.listRecycler.adapter = taskAdapter
        binding.historyRecycler.layoutManager = LinearLayoutManager(this)
        binding.historyRecycler.adapter = taskAdapter
        binding.suggestionRecycler.layoutManager = LinearLayoutManager(this)
        binding.suggestionRecycler.adapter = productMiniAdapter

        // Tab 0 lists new tasks, tab 1 completed ones (DashboardCallback type 2).
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("Mpya"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("Zilizokamilika"))
        // The listener is added after the tabs, so the automatic selection of the first tab
        // triggers no load; onCreate calls loadTasks itself at the end. Each tab change fetches
        // again, and loadTasks passes no tab index.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) = loadTasks()
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.backButton.setOnClickListener { finish() }
        binding.headerPanel.setOnClickListener(HeaderClickListener())
        // Pull-to-refresh goes through refreshDashboard, which fetches the profile again.
        binding.refreshLayout.setOnRefreshListener { refreshDashboard() }

        // Buttons and tiles of DashboardButtonClickListener, by its action codes.
        val actions = mapOf<View, Int>(
            binding.firstButton to 9, binding.secondButton to 10, binding.thirdButton to 0, binding.fourthButton to 14,
            binding.fifthButton to 1, binding.sixthButton to 17, binding.seventhButton to 22, binding.eighthButton to 25,
            binding.ninthButton to 24, binding.tenthButton to 5, binding.eleventhButton to 7, binding.twelfthButton to 6,
            binding.thirteenthButton to 8,
            binding.locationPanel to 12, binding.pricePanel to 13, binding.yearPanel to 15, binding.brandPanel to 16,
            binding.modelPanel to 18, binding.conditionPanel to 20, binding.featurePanel to 21, binding.sellerPanel to 23,
            binding.reviewPanel to 26,
            binding.mediaPanel to 2, binding.ratingPanel to 3, binding.offerPanel to 11, binding.bannerPanel to 4,
            binding.bottomPanel to 19, binding.footerPanel to 27, binding.actionPanel to 28
        )
        // Each view gets its own listener instance that holds its code. Every code here has a
        // branch in DashboardButtonClickListener, and several codes open the same target.
        for ((view, action) in actions) view.setOnClickListener(DashboardButtonClickListener(this, action))

        // The trade tools of DashboardClickListener, one tile per code in each group's order.
        val tools = mapOf<ViewGroup, List<Int>>(
            binding.settingsGrid to listOf(0, 1, 2, 3, 4, 5),
            binding.iconGrid to listOf(6, 8, 9, 10, 13),
            binding.statsGrid to listOf(12, 14, 15),
            binding.galleryGrid to listOf(16, 17, 19),
            binding.tagGrid to listOf(18, 24, 29),
            binding.chipGrid to listOf(20, 21, 22, 23),
            binding.tabContentPanel to listOf(25, 26, 27, 28),
            binding.filterRowPanel to listOf(7, 11)
        )
        // Tiles are matched by child position, so each group's children must come in the same
        // order as its codes; for example, iconGrid's third child gets code 9. getChildAt returns
        // null past the last child, and the click-listener call would then throw.
        for ((group, codes) in tools) codes.forEachIndexed { i, code -> group.getChildAt(i).setOnClickListener(DashboardClickListener(this, code)) }

        // The same listener with code 0 is attached to the product photo in openShopTools.
        binding.promoCard.setOnClickListener(DashboardCardClickListener(this, 1))
        binding.tipCard.setOnClickListener(DashboardCardClickListener(this, 2))

        // The four switches share one listener class and are told apart only by their codes, 0 to
        // 3.
        binding.emailSwitch.setOnCheckedChangeListener(DashboardToggleListener(this, 0))
        binding.smsSwitch.setOnCheckedChangeListener(DashboardToggleListener(this, 1))
        binding.notifySwitch.setOnCheckedChangeListener(DashboardToggleListener(this, 2))
        binding.darkModeSwitch.setOnCheckedChangeListener(DashboardToggleListener(this, 3))

        // When signed out, the method stops here and sends no profile or task request.
        val uid = auth.currentUser?.uid ?: return
        loadUserData(uid)
        // Tasks are requested straight away, without waiting for the profile, so loadTasks uses
        // whichever role preferences already hold.
        loadTasks()
    }

    /** Each push and each new request broadcast com.elravan.app.REFRESH_TASKS; the shown dashboard reloads its tasks. */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = loadTasks()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the screen is resumed. A broadcast sent while it
        // is paused or stopped is not delivered, and onResume does not reload by itself.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("com.elravan.app.REFRESH_TASKS"))
    }

    override fun onPause() {
        // Unregistered before super.onPause, so each registration in onResume is matched by
        // exactly one removal.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onPause()
    }

    /** Fetches the profile; DashboardCallback type 1 lays the screen out for its role. */
    fun loadUserData(uid: String) {
        // The spinner is turned on here, and nothing in this class turns it off again.
        binding.refreshLayout.isRefreshing = true
        ApiProvider.getApi().getProfile(uid).enqueue(DashboardCallback(this, uid, 1))
    }

    /**
     * Only forwards to loadUserData, as do loadSubscription and refreshDashboard.
     */
    fun loadDashboard(uid: String) = loadUserData(uid)

    fun refreshDashboard() {
        // Does nothing when signed out.
        auth.currentUser?.let { loadUserData(it.uid) }
    }

    fun loadSubscription(uid: String) = loadUserData(uid)

    /** Reloads after a product was removed from the profile (DispatchCallback 19). */
    fun showMechanic(id: String?) = loadUserData(id ?: "")

    /** The user's vehicles (DashboardRequestCallback 6), then the tasks. */
    fun setupDashboard(uid: String) {
        // Vehicles and tasks are requested at the same time, so their replies can arrive in either
        // order.
        ApiProvider.getApi().getVehicles(uid).enqueue(DashboardRequestCallback(this, 6))
        loadTasks()
    }

    /** Customers see the tasks they asked for, providers the tasks sent to them. */
    fun loadTasks() {
        val uid = auth.currentUser?.uid ?: return
        // The role comes only from the app_prefs file and defaults to customer. Any other stored
        // value, for example mechanic, fetches provider tasks with getTasks.
        val role = getSharedPreferences("app_prefs", MODE_PRIVATE).getString("user_role", "customer") ?: "customer"
        val call = if (role == "customer") ApiProvider.getApi().getCustomerTasks(uid) else ApiProvider.getApi().getTasks(uid)
        // The callback receives the role string, not the uid.
        call.enqueue(DashboardCallback(this, role, 2))
    }

    fun refreshPrices() {
        val uid = auth.currentUser?.uid ?: return
        ApiProvider.getApi().getProviderPricing(uid).enqueue(DashboardRequestCallback(this, 10))
    }

    fun refreshPackages() {
        val uid = auth.currentUser?.uid ?: return
        // Without a loaded mechanic, the category is sent as an empty string.
        ApiProvider.getApi().getProfessionalPackages(uid, mechanic?.category ?: "").enqueue(DashboardRequestCallback(this, 12))
    }

    /**
     * Both list helpers fetch from the server again on every call; no list is cached here.
     */
    fun showPriceList() = refreshPrices()

    fun showPackageList() = refreshPackages()

    /** Adds a vehicle to the user's garage; DashboardRequestCallback 1 reloads. */
    fun showAddVehicleDialog() {
        // A signed-out user gets no dialog at all.
        val uid = auth.currentUser?.uid ?: return
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(60, 40, 60, 10)
        }
        // The five fields are created in the order that the destructuring below reads them: brand,
        // model, plate, year and description.
        val fields = listOf("Brand (mf: Toyota)", "Model (mf: IST)", "Namba ya Gari", "Mwaka", "Maelezo").map { label ->
            EditText(this).apply { hint = label }.also { layout.addView(it) }
        }
        AlertDialog.Builder(this)
            .setTitle("Ongeza Gari")
            .setView(layout)
            .setPositiveButton("HIFADHI") { _, _ ->
                val (brand, model, plate, year, description) = fields.map { it.text.toString().trim() }
                // The fields are read only when HIFADHI is pressed. Empty fields are sent as empty
                // strings, and the sixth argument is always empty.
                ApiProvider.getApi().addVehicle(uid, brand, model, plate, year, "", description).enqueue(DashboardRequestCallback(this, 1))
            }
            .setNegativeButton("GHAIRI", null)
            .show()
    }

    fun showComingSoon() {
        Toast.makeText(this, "Inakuja hivi karibuni", Toast.LENGTH_SHORT).show()
    }

    /** The add-product sheet; ActionClickListener 0 sends it. */
    fun openShopTools() {
        // Each call builds a new sheet and binding, so the only thing carried over from an earlier
        // opening is selectedImageUri.
        val sheet = BottomSheetDialog(this)
        val sheetBinding = AddProductDialogBinding.inflate(layoutInflater)
        sheet.setContentView(sheetBinding.root)
        sheetBinding.previewImage.setOnClickListener(DashboardCardClickListener(this, 0))
        // The sheet binding and the dialog are passed along with the activity, so the listener
        // gets the sheet's views and the dialog itself.
        sheetBinding.saveButton.setOnClickListener(ActionClickListener(sheetBinding, this, sheet, 0))
        sheet.show()
    }

    fun openWebPortal(url: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    private fun uploadGalleryImage(uri: Uri) {
        val uid = auth.currentUser?.uid ?: return
        // Nothing is uploaded, and no message is shown, when the user is signed out or the image
        // cannot be downscaled.
        val bytes = ImageUtils.downscaleImage(this, uri) ?: return
        // The file name carries the current time in milliseconds, so two uploads get different
        // names.
        val image = MultipartBody.Part.createFormData("image", "gallery_${System.currentTimeMillis()}.jpg", bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        // The image part comes first, then the uid as plain text; DashboardRequestCallback 14
        // handles the reply.
        ApiProvider.getApi().uploadImage(image, uid.toRequestBody("text/plain".toMediaTypeOrNull())).enqueue(DashboardRequestCallback(this, 14))
    }

    private fun showTaskLocation(task: Task) {
        // Missing coordinates fall back to 0.0, which puts the marker at latitude 0, longitude 0.
        val point = GeoPoint(task.latitude ?: 0.0, task.longitude ?: 0.0)
        binding.mapView.visibility = View.VISIBLE
        binding.mapView.controller.setZoom(15.0)
        binding.mapView.controller.setCenter(point)
        // A new marker is added to the overlays on each call, titled with the task's customer
        // name.
        binding.mapView.overlays.add(Marker(binding.mapView).apply {
            position = point
            title = task.customerName
        })
        // invalidate redraws the map so the new center and marker appear at once.
        binding.mapView.invalidate()
    }
}
