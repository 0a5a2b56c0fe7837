/*
 * Handles taps on the bus seller dashboard, with kind choosing the action. Kind 0 opens a dialog
 * to register a bus, kind 3 opens the expense tracker, and both are for managers only. Kinds 1 and
 * 2 show fixed luggage and manifest lists, and the manifest's export button goes to
 * DialogClickListener kind 1. Any other kind launches the activity's image picker. The add-bus
 * dialog and the picker share state through the activity's imagePreview and selectedImageUri.
 */
package com.elravan.app

import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

class BusSellerClickListener(val activity: BusSellerDashboardActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                if (activity.isManager) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_vehicle, null)
                    val busNameInput = view.findViewById<EditText>(R.id.etVehicleBrand)
                    val plateInput = view.findViewById<EditText>(R.id.etVehiclePlate)
                    val seatCountInput = view.findViewById<EditText>(R.id.etVehicleYear)
                    val previewImage = view.findViewById<ImageView>(R.id.imgAddVehiclePhoto)
                    // The preview view is stored and the old URI cleared, so the picker result
                    // fills this dialog's image and no earlier choice carries over.
                    activity.imagePreview = previewImage
                    activity.selectedImageUri = null
                    busNameInput.setHint("Jina la Basi (mf: Dar - Mbeya 01)")
                    plateInput.setHint("Namba ya Basi (mf: T 123 ABC)")
                    seatCountInput.setHint("Idadi ya Viti (mf: 50)")
                    // The seat count goes in the dialog's year field.
                    seatCountInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                    // Kind 4 has no branch of its own, so a tap here reaches the else branch and
                    // opens the image picker.
                    previewImage.setOnClickListener(BusSellerClickListener(activity, 4))
                    val dialog = AlertDialog.Builder(activity)
                            .setTitle("Sajili Basi Jipya")
                            .setView(view)
                    // On save, FormDialogClickListener kind 1 reads the name, plate and seat
                    // inputs.
                    dialog.setPositiveButton("HIFADHI", FormDialogClickListener(busNameInput, plateInput, seatCountInput, activity, 1))
                    dialog.setNegativeButton("GHAIRI", null)
                    dialog.show()
                } else {
                    Toast.makeText(activity, "Meneja tu anaweza kuongeza basi", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // These rows are fixed text and no listener is attached to them.
                val loads = arrayOf<CharSequence>("Basi 01: Mizigo 12 - TSh 120,000", "Basi 02: Mizigo 5  - TSh 45,000", "Basi 03: Mizigo 0  - TSh 0")
                val dialog = AlertDialog.Builder(activity)
                        .setTitle("Usimamizi wa Boot (Mizigo)")
                        .setItems(loads, null)
                        .setPositiveButton("FUNGA", null)
                dialog.show()
            }
            2 -> {
                val passengers = arrayOf<CharSequence>("1. Juma Hamisi - Siti 04", "2. Mary Atieno - Siti 12", "3. Peter John - Siti 01", "4. Asha Bakari - Siti 22")
                val dialog = AlertDialog.Builder(activity)
                        .setTitle("Manifesto ya Leo (Mabasi Yote)")
                        .setItems(passengers, null)
                        .setPositiveButton("EXPORT PDF", DialogClickListener(activity, 1))
                        .setNegativeButton("FUNGA", null)
                dialog.show()
            }
            3 -> {
                if (activity.isManager) {
                    val intent = Intent(activity, ExpenseTrackerActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    Toast.makeText(activity, "Meneja tu anaweza kuona gharama", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                activity.imagePicker.launch(intent)
            }
        }
    }
}
