/*
 * Reacts to connection-mode radio changes on one of two screens, with kind choosing which. Kind 0
 * treats the activity as DiagnosisActivity: it shows the Wi-Fi layout or the Bluetooth button for
 * the matching choice and sets a device label for USB. Any other kind treats it as
 * KeyMasterActivity and sets the mode label. A mismatched activity type throws ClassCastException.
 */
package com.elravan.app

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity

class ConnectionModeListener(val activity: AppCompatActivity, val kind: Int) : RadioGroup.OnCheckedChangeListener {
    override
    fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (kind) {
            0 -> {
                val diagnosisActivity = activity as DiagnosisActivity
                val b = diagnosisActivity.binding
                // When USB is chosen, neither the Wi-Fi layout nor the Bluetooth button is
                // visible.
                b.wifiLayout.visibility = if (checkedId == R.id.rbWifi) View.VISIBLE else View.GONE
                b.bluetoothButton.visibility = if (checkedId == R.id.rbBluetooth) View.VISIBLE else View.GONE
                if (checkedId == R.id.rbUsb) {
                    val modeText = diagnosisActivity.getString(R.string.conn_usb)
                    val display = diagnosisActivity.getString(R.string.label_device_prefix, modeText)
                    b.deviceText.text = display
                }
            }
            else -> {
                val activity = this.activity as KeyMasterActivity
                val binding = activity.binding
                if (checkedId == R.id.rbKeyMasterUsb) {
                    val modeText = activity.getString(R.string.conn_usb)
                    val display = activity.getString(R.string.label_usb_mode, modeText)
                    binding.modeLabel.text = display
                } else {
                    // Every choice other than the USB button resets the label to this text.
                    binding.modeLabel.text = "CHAGUA GARI"
                }
            }
        }
    }

}
