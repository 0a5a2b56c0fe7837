/*
 * Routes clicks on the inventory screen by action code: 0 closes the activity, 1 builds and shows
 * the add-product dialog, and any other code opens the picker for images only. The dialog reuses
 * this class with code 2 on its preview image, so tapping the preview reaches the picker through
 * the else branch.
 */
package com.elravan.app

import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.databinding.AddProductDialogBinding

class ClickActionListener(
    private val activity: InventoryActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activity.finish()

            1 -> {
                val dialogBinding = AddProductDialogBinding.inflate(activity.layoutInflater)
                val dialog = AlertDialog.Builder(activity)
                    .setView(dialogBinding.root)
                    .create()

                dialogBinding.previewImage.setOnClickListener(ClickActionListener(activity, 2))
                dialogBinding.saveButton.setOnClickListener(ActionClickListener(dialogBinding, activity, dialog, 2))

                dialog.show()
            }

            else -> activity.imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
}
