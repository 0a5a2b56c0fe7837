/*
 * Exercises the logbook, service history, expense tracker, document vault and policy screens
 * against the class-wide ApiServer, with a new Firebase user for each test. Each test seeds rows
 * under that uid through add() and opens a screen with open(). It waits with AndroidHost.idleUntil
 * for an adapter count or a view state, then checks shown texts and the parameters that sent()
 * returns. The server keeps every row and request for the whole class, so checks that nothing was
 * sent filter on this test's uid. offline() and the picker and dialog helpers produce the error
 * and input paths.
 */
package com.elravan.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The business tools: logbook, service history, expenses, document vault and insurance policy. */
@RunWith(RobolectricTestRunner::class)
class BusinessTest : ServerTest() {
    companion object {
        /** Visible texts under [view], once the main looper has laid it out. */
        fun shown(view: View): List<String> {
            // Idles first so pending binds and posted updates are on screen before the walk.
            shadowOf(Looper.getMainLooper()).idle()
            val out = mutableListOf<String>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return out
        }

        fun row(list: RecyclerView, position: Int): View {
            shadowOf(Looper.getMainLooper()).idle()
            // A RecyclerView that was never laid out has no view holders, so it is measured and
            // laid out once at 1080x1920 pixels; a row outside that area still has none, and the
            // !! fails.
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
            }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /**
         * The toolbar's navigation button is its first ImageButton child, so clicking it acts as
         * the back arrow.
         */
        fun back(toolbar: Toolbar) = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()

        fun offline() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            // An empty capability set takes internet away from the active network, which the
            // screens report with their network-error toast.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        }

        fun signIn(): String {
            val auth = FirebaseAuth.getInstance()
            // An email built from nanoTime makes a new account for each test, so this test's rows
            // and requests can be told apart by uid.
            auth.createUserWithEmailAndPassword("biz${System.nanoTime()}@fundi.local", "siri123")
            return auth.currentUser!!.uid
        }
    }

    private lateinit var uid: String

    @Before
    fun connect() {
        AndroidHost.online()
        uid = signIn()
    }

    /**
     * The default is an explicit intent for the screen; setup() carries the activity through
     * creation to resumed and visible.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    private fun add(table: String, vararg fields: Pair<String, Any>) = server.table(table).add(JsonObject().apply {
        // Numbers keep their JSON number type; anything else, the uid included, is stored as a
        // string.
        fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    })

    /**
     * Returns every request recorded for the endpoint, oldest first, across all tests of the
     * class.
     */
    private fun sent(endpoint: String) = server.received().filter { it.endpoint == endpoint }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** A dialog button's listener runs from the main looper's queue. */
    private fun press(which: Int, dialog: android.app.Dialog = ShadowDialog.getLatestDialog()) {
        (if (dialog is AlertDialog) dialog.getButton(which) else (dialog as android.app.AlertDialog).getButton(which)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickDate(year: Int, month: Int, day: Int) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based as in Calendar, so month 2 shows as 03 in the field.
        picker.updateDate(year, month, day)
        press(DialogInterface.BUTTON_POSITIVE, picker)
    }

    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // SwipeRefreshLayout has no public trigger, so its private mListener field is read by
        // reflection and called as a pull would; the helper depends on that field name in the
        // library.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Every seeded record belongs to this test's user and has the same service date; next defaults
     * to empty, and such rows show no next-service line.
     */
    private fun record(id: Int, vehicle: Int, type: String, mileage: Int, next: String = "") = add("service_records",
        "id" to id, "user_id" to uid, "vehicle_id" to vehicle, "serviceType" to type, "mileage" to mileage,
        "serviceDate" to "2024-05-10", "notes" to "", "nextServiceDate" to next)

    private fun logbook(rows: Int): LogbookActivity {
        val screen = open(LogbookActivity::class.java)
        // Waits for exactly rows items; the assertion after it turns a timeout into a clear
        // failure.
        AndroidHost.idleUntil { screen.adapter.itemCount == rows }
        assertEquals(rows, screen.adapter.itemCount)
        return screen
    }

    @Test
    fun logbookListsTheUsersRecordsOfVehicleZeroAndRefreshesOnPull() {
        record(901, 0, "Kubadilisha oil", 45000, "2024-08-10")
        record(902, 3, "Tairi", 50000)
        // Only the vehicle 0 record is listed; its mileage 45000 is shown grouped as 45,000, with
        // the next service date.
        val screen = logbook(1)
        assertEquals(listOf("Kubadilisha oil", "2024-05-10", "Namba za Gauge: 45,000", "Service Ijayo: 2024-08-10"),
            shown(row(screen.binding.recyclerView, 0)))
        assertEquals(View.GONE, screen.binding.loadingBar.visibility)

        record(903, 0, "Breki", 47500)
        pullToRefresh(screen.binding.swipeRefresh)
        AndroidHost.idleUntil { screen.adapter.itemCount == 2 }
        assertEquals(2, screen.adapter.itemCount)
        // After the pull, the third record appears and the refresh indicator is turned off again.
        assertFalse(screen.binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun logbookAddsARecordWithAPickedDate() {
        val screen = logbook(0)
        screen.binding.addButton.performClick()
        val form = dialog()
        form.findViewById<TextView>(R.id.serviceTypeInput)!!.text = "Kubadilisha oil"
        form.findViewById<TextView>(R.id.mileageInput)!!.text = "45000"
        form.findViewById<View>(R.id.dateInput)!!.performClick()
        pickDate(2024, 2, 7)
        assertEquals("2024-03-07", form.findViewById<TextView>(R.id.dateInput)!!.text.toString())
        press(DialogInterface.BUTTON_POSITIVE, form)

        AndroidHost.idleUntil { screen.adapter.itemCount == 1 }
        // vehicle_id is 0 and next_service_date and notes are empty, because the dialog filled
        // only type, gauge and date.
        val p = sent("add_service_record.php").last().params
        assertEquals(mapOf("user_id" to uid, "vehicle_id" to "0", "service_type" to "Kubadilisha oil", "mileage" to "45000",
            "service_date" to "2024-03-07", "next_service_date" to "", "notes" to ""), p)
        assertEquals(listOf("Kubadilisha oil", "2024-03-07", "Namba za Gauge: 45,000"), shown(row(screen.binding.recyclerView, 0)))
    }

    @Test
    fun logbookEditsARecordInTheFilledDialog() {
        record(911, 0, "Breki", 47500)
        val screen = logbook(1)
        row(screen.binding.recyclerView, 0).findViewById<View>(R.id.btnEditRecord).performClick()
        val form = dialog()
        assertEquals("Breki", form.findViewById<TextView>(R.id.serviceTypeInput)!!.text.toString())
        assertEquals("47500", form.findViewById<TextView>(R.id.mileageInput)!!.text.toString())
        form.findViewById<TextView>(R.id.mileageInput)!!.text = "48000"
        press(DialogInterface.BUTTON_POSITIVE, form)

        // Waits on the model's mileage rather than the count, which stays at one after an edit.
        AndroidHost.idleUntil { screen.adapter.items.firstOrNull()?.let { (it as ServiceRecord).mileage } == 48000 }
        assertEquals("911", sent("update_service_record.php").last().params["id"])
        assertTrue(shown(row(screen.binding.recyclerView, 0)).contains("Namba za Gauge: 48,000"))
    }

    @Test
    fun logbookDeletesARecordOnlyOnceConfirmed() {
        record(921, 0, "Tairi", 50000)
        val screen = logbook(1)
        row(screen.binding.recyclerView, 0).findViewById<View>(R.id.btnDeleteRecord).performClick()
        // Cancelling sends nothing for this user; only the positive button deletes.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(sent("delete_service_record.php").none { it.params["user_id"] == uid })
        row(screen.binding.recyclerView, 0).findViewById<View>(R.id.btnDeleteRecord).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        AndroidHost.idleUntil { screen.adapter.itemCount == 0 }
        assertEquals(0, screen.adapter.itemCount)
        assertEquals(mapOf("id" to "921", "user_id" to uid), sent("delete_service_record.php").last().params)
        back(screen.binding.toolbar)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logbookDialogNeedsTypeAndGaugeAndReportsANetworkError() {
        val screen = logbook(0)
        screen.binding.addButton.performClick()
        dialog().findViewById<TextView>(R.id.serviceTypeInput)!!.text = "Oil"
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Jaza aina ya service na namba za gauge", ShadowToast.getTextOfLatestToast())
        // A type without a gauge is refused by a toast, and no request leaves.
        assertTrue(sent("add_service_record.php").none { it.params["user_id"] == uid })
        // A gauge that is no whole number is asked for again in the same way
        screen.binding.addButton.performClick()
        dialog().findViewById<TextView>(R.id.serviceTypeInput)!!.text = "Oil"
        // This value is larger than Int.MAX_VALUE and gets the same refusal as a missing gauge.
        dialog().findViewById<TextView>(R.id.mileageInput)!!.text = "99999999999"
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Jaza aina ya service na namba za gauge", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("add_service_record.php").none { it.params["user_id"] == uid })


        // Offline, the add fails with the network toast, and the loading bar is hidden again.
        offline()
        screen.binding.addButton.performClick()
        dialog().findViewById<TextView>(R.id.serviceTypeInput)!!.text = "Oil"
        dialog().findViewById<TextView>(R.id.mileageInput)!!.text = "1000"
        press(DialogInterface.BUTTON_POSITIVE)
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Tatizo la mtandao" }
        assertEquals(View.GONE, screen.binding.loadingBar.visibility)
        assertEquals("Tatizo la mtandao", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serviceHistoryShowsTheRecordsOfTheVehicleItWasOpenedFor() {
        record(931, 7, "Gearbox", 80000)
        record(932, 0, "Oil", 1000)
        val screen = open(ServiceHistoryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ServiceHistoryActivity::class.java).putExtra("vehicle_id", 7))
        AndroidHost.idleUntil { screen.adapter.itemCount > 0 }
        // Only record 931 of vehicle 7 is listed, not record 932 of vehicle 0, and the request
        // carried vehicle_id 7.
        assertEquals(listOf(931), screen.adapter.items.map { (it as ServiceRecord).id })
        assertEquals(View.GONE, screen.binding.emptyView.visibility)
        assertEquals("7", sent("get_service_history.php").last().params["vehicle_id"])
        // The list is read only: its rows offer no edit or delete
        val shown = row(screen.binding.recyclerView, 0)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.btnEditRecord, R.id.btnDeleteRecord).map { shown.findViewById<View>(it).visibility })
        back(screen.binding.toolbar)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun serviceHistoryShowsTheEmptyStateAndNetworkErrors() {
        val empty = open(ServiceHistoryActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ServiceHistoryActivity::class.java).putExtra("vehicle_id", 5))
        AndroidHost.idleUntil { empty.binding.emptyView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.binding.emptyView.visibility)

        offline()
        // Opened offline without a vehicle_id extra, the screen's load fails and shows the network
        // toast.
        open(ServiceHistoryActivity::class.java)
        AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Tatizo la mtandao", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Today's year and month as yyyy-MM, with Calendar's zero-based month plus one; Locale.US
     * keeps the digits ASCII.
     */
    private val thisMonth = Calendar.getInstance().let { String.format(Locale.US, "%04d-%02d", it[Calendar.YEAR], it[Calendar.MONTH] + 1) }

    private fun expenses(rows: Int): ExpenseTrackerActivity {
        val screen = open(ExpenseTrackerActivity::class.java)
        // Also waits for the progress bar to be hidden, since an empty list already has zero items
        // before the reply.
        AndroidHost.idleUntil { screen.adapter.itemCount == rows && screen.binding.progressBar.visibility == View.GONE }
        assertEquals(rows, screen.adapter.itemCount)
        return screen
    }

    @Test
    fun expenseTrackerShowsThisMonthsExpensesAndTotal() {
        add("expenses", "id" to 941, "user_id" to uid, "category" to "Mafuta", "amount" to 50000.0, "expenseDate" to "$thisMonth-01")
        add("expenses", "id" to 942, "user_id" to uid, "category" to "Bima", "amount" to 1234567.4, "expenseDate" to "$thisMonth-02")
        add("expenses", "id" to 943, "user_id" to uid, "category" to "Vipuri", "amount" to 9000.0, "expenseDate" to "2001-01-01")
        val screen = expenses(2)
        // Only this month's two expenses count: 50000 + 1234567.4 = 1284567.4, shown as TSh
        // 1,284,567; the older expense is left out.
        assertEquals("TSh 1,284,567", screen.binding.totalText.text.toString())
        assertEquals(listOf("⛽", "Mafuta", "$thisMonth-01", "50,000"), shown(row(screen.binding.recyclerView, 0)))
        // A category the screen does not know shows the money bag
        assertEquals("💰", shown(row(screen.binding.recyclerView, 1)).first())
    }

    @Test
    fun expenseTrackerAddsAnExpenseOfThePickedCategory() {
        val screen = expenses(0)
        screen.binding.addButton.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Picks the second category, which the request below shows as Vipuri.
        row(sheet.findViewById(R.id.categoryRecycler)!!, 1).performClick()
        sheet.findViewById<TextView>(R.id.amountInput)!!.text = "25000"
        sheet.findViewById<View>(R.id.saveButton)!!.performClick()
        // The sheet closes on save, before the request is answered.
        assertFalse(sheet.isShowing)

        AndroidHost.idleUntil { screen.adapter.itemCount == 1 }
        val p = sent("add_expense.php").last().params
        assertEquals("Vipuri", p["category"])
        // The amount is sent as a Double, so 25000 arrives as 25000.0.
        assertEquals("25000.0", p["amount"])
        assertTrue(p["expense_date"]!!.startsWith("$thisMonth-"))
        assertEquals("TSh 25,000", screen.binding.totalText.text.toString())
    }

    @Test
    fun expenseSheetNeedsAPositiveAmountAndACategory() {
        val screen = expenses(0)
        screen.binding.addButton.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<TextView>(R.id.amountInput)!!.text = "5000"
        sheet.findViewById<View>(R.id.saveButton)!!.performClick()
        assertEquals("Weka kiasi sahihi", ShadowToast.getTextOfLatestToast())
        row(sheet.findViewById(R.id.categoryRecycler)!!, 0).performClick()
        sheet.findViewById<TextView>(R.id.amountInput)!!.text = "0"
        // Clearing the toasts proves the second refusal is new and not the first one read again.
        ShadowToast.reset()
        sheet.findViewById<View>(R.id.saveButton)!!.performClick()
        assertEquals("Weka kiasi sahihi", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isShowing)
        // Both refusals keep the sheet open, and nothing was sent for this user.
        assertTrue(sent("add_expense.php").none { it.params["user_id"] == uid })
    }

    @Test
    fun expenseTrackerDeletesAnExpenseOnceConfirmed() {
        add("expenses", "id" to 951, "user_id" to uid, "category" to "Usafiri", "amount" to 7000.0, "expenseDate" to "$thisMonth-03")
        val screen = expenses(1)
        row(screen.binding.recyclerView, 0).findViewById<View>(R.id.btnDeleteExpense).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        AndroidHost.idleUntil { screen.adapter.itemCount == 0 }
        assertEquals(mapOf("id" to "951", "user_id" to uid), sent("delete_expense.php").last().params)
        // With the only expense deleted, the total falls back to TSh 0.
        assertEquals("TSh 0", screen.binding.totalText.text.toString())
    }

    private fun vault(rows: Int): DocumentVaultActivity {
        val screen = open(DocumentVaultActivity::class.java)
        // Also waits until this user's documents were requested, since an empty vault has zero
        // items before the reply arrives.
        AndroidHost.idleUntil { screen.adapter.itemCount == rows && sent("get_user_documents.php").any { it.params["userId"] == uid } }
        assertEquals(rows, screen.adapter.itemCount)
        return screen
    }

    @Test
    fun documentVaultUploadsAPickedFileWithItsNameAndType() {
        val screen = vault(0)
        screen.binding.pickButton.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = Uri.parse("content://downloads/docs/leseni")
        // Gives the content URI its bytes, so the screen can read the picked file through its
        // ContentResolver.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(file) { ByteArrayInputStream("PDF".toByteArray()) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(file, screen.selectedUri)
        assertEquals(View.VISIBLE, screen.binding.actionButton.visibility)

        // Name and type are both needed
        screen.binding.nameInput.setText("Leseni ya Biashara")
        screen.binding.actionButton.performClick()
        assertEquals("Jaza jina na aina ya nyaraka", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("upload_document.php").none { it.params["userId"] == uid })

        screen.binding.typeInput.setText("Leseni")
        screen.binding.actionButton.performClick()
        AndroidHost.idleUntil { screen.adapter.itemCount == 1 }
        val p = sent("upload_document.php").last().params
        assertEquals(listOf(uid, "Leseni ya Biashara", "Leseni"), listOf(p["userId"], p["docName"], p["docType"]))
        // The uploaded file's name begins with doc_; after saving, the selection is cleared and
        // the action button is hidden again.
        assertTrue(p["file"]!!.startsWith("doc_"))
        assertEquals("Nyaraka imehifadhiwa", ShadowToast.getTextOfLatestToast())
        assertEquals(null, screen.selectedUri)
        assertEquals(View.GONE, screen.binding.actionButton.visibility)
        assertEquals(listOf("Leseni ya Biashara", "Aina: Leseni"), shown(row(screen.binding.recyclerView, 0)))
    }

    @Test
    fun documentVaultDeletesADocumentOnALongPress() {
        add("user_documents", "id" to 961, "userId" to uid, "docName" to "Kadi ya gari", "docType" to "Kadi", "docUrl" to "kadi.jpg")
        val screen = vault(1)
        // performLongClick returns true only when a listener handled the press.
        assertTrue(row(screen.binding.recyclerView, 0).performLongClick())
        press(DialogInterface.BUTTON_POSITIVE)
        AndroidHost.idleUntil { screen.adapter.itemCount == 0 }
        assertEquals(mapOf("id" to "961", "userId" to uid), sent("delete_document.php").last().params)
        assertEquals("Nyaraka imefutwa", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun policySavesTypeProviderAndThePickedExpiryDate() {
        val screen = open(PolicyActivity::class.java)
        screen.binding.tertiaryField.performClick()
        pickDate(2025, 1, 9)
        assertEquals("2025-02-09", screen.binding.tertiaryField.text.toString())
        screen.binding.primaryField.setText("Comprehensive")
        screen.binding.secondaryField.setText("Bima Bora")
        screen.binding.actionButton.performClick()
        // The button is disabled while the save is in flight, and the answer enables it again.
        assertFalse(screen.binding.actionButton.isEnabled)

        AndroidHost.idleUntil { screen.binding.actionButton.isEnabled }
        // The fields map to keys: primary to policyType, secondary to regNumber, tertiary to
        // expiryDate.
        assertEquals(mapOf("userId" to uid, "policyType" to "Comprehensive", "expiryDate" to "2025-02-09", "regNumber" to "Bima Bora"),
            sent("save_policy.php").last().params)
        assertEquals("Bima imehifadhiwa", ShadowToast.getTextOfLatestToast())
        assertEquals(screen.getString(R.string.biz_policy_save), screen.binding.actionButton.text.toString())
    }

    @Test
    fun policyShowsTheSavedPolicyWhenOpened() {
        // The stored policyNumber and provider fill the primary and secondary fields when the
        // screen opens.
        add("policies", "userId" to uid, "policyNumber" to "Third party", "provider" to "Jubilee", "expiryDate" to "2025-12-31")
        val b = open(PolicyActivity::class.java).binding
        AndroidHost.idleUntil { b.tertiaryField.text.toString().isNotEmpty() }
        assertEquals(listOf("Third party", "Jubilee", "2025-12-31"), listOf(b.primaryField, b.secondaryField, b.tertiaryField).map { it.text.toString() })
    }

    @Test
    fun policyNeedsTypeAndDateAndGivesTheButtonBackOnANetworkError() {
        val screen = open(PolicyActivity::class.java)
        screen.binding.primaryField.setText("Third party")
        screen.binding.actionButton.performClick()
        assertEquals("Tafadhali jaza aina ya bima na tarehe", ShadowToast.getTextOfLatestToast())
        // Without a date the save is refused by a toast, and the button stays enabled.
        assertTrue(screen.binding.actionButton.isEnabled)

        offline()
        screen.binding.tertiaryField.setText("2025-06-30")
        screen.binding.actionButton.performClick()
        // A network failure also enables the button again, and no save reaches the server for this
        // user.
        AndroidHost.idleUntil { screen.binding.actionButton.isEnabled }
        assertEquals("Tatizo la mtandao", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("save_policy.php").none { it.params["userId"] == uid })
    }
}
