/*
 * Exercises the screens the provider dashboard opens: inventory, advertising, provider and
 * customer verification, office document and the rental manager. Each test launches its screen
 * directly under Robolectric after Dash.signIn has put a profile of the matching role on the test
 * server. The tests act through the binding or a dialog's views and answer every picker with
 * Dash.pick. Asynchronous results are awaited with AndroidHost.idleUntil before the latest toast,
 * the server's recorded calls and its table rows are checked. Validation failures are triggered in
 * the order each screen checks its fields, each one followed by supplying just the field that was
 * missing.
 */
package com.elravan.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import java.io.File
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
import org.robolectric.shadows.ShadowToast

/** The screens the provider dashboard opens: inventory, advertising, verifications, rental manager. */
@RunWith(RobolectricTestRunner::class)
class DashboardScreensTest : ServerTest() {
    /**
     * Runs before every test, so each screen starts with AndroidHost.online() applied.
     */
    @Before
    fun connect() = AndroidHost.online()

    /**
     * Uses an explicit intent with no extras, so a screen launched this way has only the signed-in
     * user and the saved preferences to work from.
     */
    private fun <T : Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    /**
     * Returns the latest toast text as read after the wait, so callers compare against what was
     * actually shown last.
     */
    private fun toast(text: String) = AndroidHost.idleUntil { ShadowToast.getTextOfLatestToast() == text }.let { ShadowToast.getTextOfLatestToast() }

    @Test
    fun inventoryListsProductsEditsAPriceAndDeletesOne() {
        // Products are stored as "[image]Name - price" strings. The row shows the name alone, and
        // the price with a "TSh " prefix.
        val uid = Dash.signIn(server, "duka", "spea-duka", listOf("[a.jpg]Filter - 8000", "[b.jpg]Plug - 3000"))
        val inv = launch(InventoryActivity::class.java)
        AndroidHost.idleUntil { inv.adapter.itemCount == 2 }
        val first = Dash.holder(inv.binding.recyclerView, 0) as InventoryProductViewHolder
        assertEquals("Filter", (first.binding.nameText as TextView).text.toString())
        assertEquals("TSh 8000", (first.binding.priceText as TextView).text.toString())

        (first.binding.editPriceButton as View).performClick()
        val edit = Dash.dialog()
        // The edit dialog's first EditText is prefilled with the current price, split out of the
        // product string.
        assertEquals("8000", Dash.edits(edit.window!!.decorView)[0].text.toString())
        Dash.edits(edit.window!!.decorView)[0].setText("9500")
        Dash.positive(edit)
        // The saved list comes back with the profile, the new price in its row.
        AndroidHost.idleUntil { inv.mechanic?.products?.get(0)?.endsWith("9500") == true }
        assertEquals(listOf("[a.jpg]Filter - 9500", "[b.jpg]Plug - 3000"), inv.adapter.items)
        assertEquals("Mabadiliko yamehifadhiwa!", ShadowToast.getTextOfLatestToast())

        // Counting this user's update_profile.php calls before the delete lets the wait below
        // detect a new call rather than the one the price edit made.
        val count = Dash.calls(server).count { it.endpoint == "update_profile.php" && it.params["id"] == uid }
        ((Dash.holder(inv.binding.recyclerView, 1) as InventoryProductViewHolder).binding.deleteButton as View).performClick()
        Dash.positive(Dash.dialog())
        AndroidHost.idleUntil { Dash.calls(server).count { it.endpoint == "update_profile.php" && it.params["id"] == uid } > count }
        // After deleting the second row, the product list sent with the profile no longer contains
        // that entry.
        assertFalse(Dash.lastCall(server, "update_profile.php", uid)["products"]!!.contains("Plug"))
    }

    @Test
    fun inventoryAddsAProductOnlyWithNamePriceAndPhoto() {
        Dash.signIn(server, "duka", "spea-duka")
        val inv = launch(InventoryActivity::class.java)
        inv.binding.addButton.performClick()
        val dialog = Dash.dialog()
        val save = dialog.findViewById<View>(R.id.btnSaveProduct)!!
        // With both fields empty, save is rejected with a toast; name and price are filled next.
        save.performClick()
        assertEquals("Jaza Jina na Bei", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.etProductName)!!.setText("Shock Absorber")
        dialog.findViewById<EditText>(R.id.etProductPrice)!!.setText("60000")
        // Name and price alone are still rejected for lack of a photo, and the dialog stays open
        // with what was typed.
        save.performClick()
        assertEquals("Chagua picha ya bidhaa", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // Tapping the preview image opens the picker that Dash.pick answers on the next line.
        dialog.findViewById<View>(R.id.imgProductPreview)!!.performClick()
        Dash.pick(inv, Dash.photo())
        save.performClick()
        assertEquals("Bidhaa imeongezwa!", toast("Bidhaa imeongezwa!"))
        AndroidHost.idleUntil { inv.adapter.itemCount == 1 }
        // The price reaches add_spare_product.php as the typed string, unchanged.
        assertEquals("60000", Dash.lastCall(server, "add_spare_product.php")["price"])
    }

    @Test
    fun advertiseSendsTheAdWithItsCategoryAndPhoto() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val ad = launch(AdvertiseActivity::class.java)
        // Uploading before a picture is picked is rejected with a toast.
        ad.binding.uploadButton.performClick()
        assertEquals("Pakia picha ya tangazo", ShadowToast.getTextOfLatestToast())
        // The sixth view opens the image picker.
        ad.binding.sixthView.performClick()
        Dash.pick(ad, Dash.photo())
        ad.binding.titleInput.setText("Punguzo la oil wiki hii")
        // Spinner position 6 sends the category "spea-duka", as the check further down shows.
        ad.binding.spinner.setSelection(6)
        ad.binding.uploadButton.performClick()
        // Waits for the dialog the screen shows once the server has answered.
        AndroidHost.idleUntil { ShadowDialog.getLatestDialog() != null }
        val sent = Dash.lastCall(server, "submit_ad_request.php", uid)
        assertEquals("spea-duka", sent["category"])
        assertEquals("Punguzo la oil wiki hii", sent["description"])
        // The image is named ad_req_<uid>.jpg, one name per user.
        assertEquals("ad_req_$uid.jpg", sent["image"])
        // The upload button is enabled again once the answer dialog is up.
        assertTrue(ad.binding.uploadButton.isEnabled)
        // Confirming the answer dialog finishes the screen.
        Dash.positive(Dash.dialog())
        assertTrue(ad.isFinishing)
    }

    @Test
    fun providerVerificationChecksNidaAndPhotoThenSends() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val v = launch(VerificationActivity::class.java)
        // A 4-digit number is rejected. The 20-digit number below passes this check, and only the
        // missing ID photo then stops the submit.
        v.binding.nidaInput.setText("1990")
        v.binding.submitButton.performClick()
        assertEquals("Tafadhali jaza namba ya NIDA yenye tarakimu 20", ShadowToast.getTextOfLatestToast())
        v.binding.nidaInput.setText("19900101123450000123")
        v.binding.submitButton.performClick()
        assertEquals("Tafadhali chagua picha ya kitambulisho", ShadowToast.getTextOfLatestToast())
        v.binding.previewImage.performClick()
        Dash.pick(v, Dash.photo())
        v.binding.submitButton.performClick()
        toast("Maombi yametumwa! Admin atakagua hivi punde.")
        assertTrue(v.isFinishing)
        // The ID image is named nida_<uid>.jpg.
        assertEquals("nida_$uid.jpg", Dash.lastCall(server, "submit_verification.php", uid)["id_image"])
        // After the submit, the server's mechanics row holds isVerified 1, where Dash.signIn had
        // stored 0.
        assertEquals(1, server.rowWhere("mechanics", "id", uid).get("isVerified").asInt)
    }

    @Test
    fun customerVerificationSendsNidaAndIdPhoto() {
        val uid = Dash.signIn(server, "customer", "")
        val v = launch(CustomerVerificationActivity::class.java)
        // With both the photo and the number empty, the photo toast is the one shown, so the photo
        // is checked first.
        v.binding.submitButton.performClick()
        assertEquals("Tafadhali chagua picha ya kitambulisho", ShadowToast.getTextOfLatestToast())
        v.binding.fifthView.performClick()
        Dash.pick(v, Dash.photo())
        // Picking a photo hides the sixth view; the wait lets that finish before the number is
        // typed.
        AndroidHost.idleUntil { v.binding.sixthView.visibility == View.GONE }
        v.binding.nidaInput.setText("19900101123450000123")
        v.binding.submitButton.performClick()
        toast("Taarifa zimetumwa! Ahsante.")
        assertTrue(v.isFinishing)
        // The row lands in id_verifications keyed by user_id, holding the number as typed and the
        // document name id_<uid>.jpg.
        val row = server.rowWhere("id_verifications", "user_id", uid)
        assertEquals("19900101123450000123", row.get("nida_number").asString)
        assertEquals("id_$uid.jpg", row.get("document").asString)
    }

    @Test
    fun officeDocumentIsSentToTheAdmin() {
        val uid = Dash.signIn(server, "mechanic", "auto-mechanic")
        val office = launch(OfficeVerificationActivity::class.java)
        // A picker answer that names no file is shown as picked, and its submit sends nothing
        office.binding.selectDocumentButton.performClick()
        // The picker answer is RESULT_OK with an Intent that carries no data URI.
        shadowOf(office).receiveResult(shadowOf(office).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertEquals("Faili limechaguliwa: File Selected", office.binding.statusText.text.toString())
        office.binding.submitButton.performClick()
        // The progress bar stays hidden, so that submit started no upload.
        assertEquals(View.GONE, office.binding.progressBar.visibility)
        office.binding.selectDocumentButton.performClick()
        // A real temporary file whose content starts like a PDF, handed over as a file URI so its
        // name can be shown.
        val doc = File.createTempFile("leseni", ".pdf").apply { writeText("%PDF-1.4 leseni ya biashara") }
        Dash.pick(office, Uri.fromFile(doc))
        assertEquals("Faili limechaguliwa: ${doc.name}", office.binding.statusText.text.toString())
        // The submit button is visible once a named file has been picked.
        assertEquals(View.VISIBLE, office.binding.submitButton.visibility)
        office.binding.submitButton.performClick()
        toast("Nyaraka imetumwa! \u2705")
        assertTrue(office.isFinishing)
        // The action is part of the endpoint string, so the query must match exactly.
        val sent = Dash.lastCall(server, "verify_office_api.php?action=submit", uid)
        assertEquals("1", sent["status"])
        // The document is named office_<uid>.dat whatever the picked file's extension was.
        assertEquals("office_$uid.dat", sent["office_doc"])
        // After submitting, the server's mechanics row holds is_office_verified 1.
        assertEquals(1, server.rowWhere("mechanics", "id", uid).get("is_office_verified").asInt)
    }

    @Test
    fun rentalManagerListsAddsAndDeletesCars() {
        val uid = Dash.signIn(server, "car-rental", "car-rental")
        // Seeds one car with id 900 owned by this user, so the list starts with one row.
        Dash.row(server, "rental_cars", "id" to 900, "user_id" to uid, "brand" to "Nissan", "model" to "Note", "subCategory" to "Gari ndogo safari za kila siku", "pricePerDay" to 50000.0)
        val rm = launch(RentalManagerActivity::class.java)
        AndroidHost.idleUntil { rm.adapter.itemCount == 1 }

        rm.binding.addButton.performClick()
        val dialog = Dash.dialog()
        // Confirming the form with nothing filled in is rejected for lack of a car photo.
        Dash.positive(dialog)
        assertEquals("Chagua picha ya gari", ShadowToast.getTextOfLatestToast())
        // A second form is opened for the real attempt.
        rm.binding.addButton.performClick()
        val form = Dash.dialog()
        form.findViewById<View>(R.id.imgCarPreview)!!.performClick()
        Dash.pick(rm, Dash.photo())
        form.findViewById<EditText>(R.id.etRentalBrand)!!.setText("Toyota")
        form.findViewById<EditText>(R.id.etRentalModel)!!.setText("Hiace")
        form.findViewById<EditText>(R.id.etRentalPrice)!!.setText("120000")
        // Spinner position 5 sends the sub-category checked further down.
        form.findViewById<Spinner>(R.id.spinnerRentalCat)!!.setSelection(5)
        form.findViewById<View>(R.id.btnUploadPolicyFile)!!.performClick()
        // The contract is a temporary PDF file. Its file name, prefixed with "File: ", is shown in
        // the form.
        Dash.pick(rm, Uri.fromFile(File.createTempFile("mkataba", ".pdf").apply { writeText("%PDF") }))
        assertTrue(form.findViewById<TextView>(R.id.txtPolicyFileName)!!.text.startsWith("File: mkataba"))
        Dash.positive(form)
        toast("Gari limesajiliwa!")
        AndroidHost.idleUntil { rm.adapter.itemCount == 2 }
        val sent = Dash.lastCall(server, "rental_api.php?action=add_car", uid)
        assertEquals("Coaster kwa misiba", sent["sub_category"])
        // The contract is sent under a generated name starting with contract_.
        assertTrue(sent["contract"]!!.startsWith("contract_"))

        (Dash.holder(rm.binding.recyclerView, 0) as MultiTypeAdapter.RentalCarViewHolder).binding.btnDeleteRentalCar.performClick()
        Dash.positive(Dash.dialog())
        toast("Gari limefutwa")
        AndroidHost.idleUntil { rm.adapter.itemCount == 1 }
        assertEquals(null, server.rowWhere("rental_cars", "id", "900"))
    }
}
