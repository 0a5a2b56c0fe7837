/*
 * Polls cell tower information every five seconds for as long as the activity's isScanning flag
 * stays true. It runs as a suspend function inside a coroutine scope. Location permission is
 * checked on every pass. On Android Q and later an update is requested and delivered through
 * CellInfoCallback. Older versions read allCellInfo directly and pass it to processCellInfo.
 */
package com.elravan.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CellTowerPollingTask(val activity: TrackerHunterActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            // The flag is read once per pass, so clearing it stops the loop within one delay.
            if (!activity.isScanning) {
                return
            }
            // Without permission nothing is read, but the loop keeps waiting and retrying.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val cellInfoList: List<CellInfo>?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val telephonyManager = activity.telephonyManager
                    telephonyManager?.requestCellInfoUpdate(activity.cameraExecutor, CellInfoCallback(activity))
                    // Null skips the direct processing below, because results arrive through the
                    // callback.
                    cellInfoList = null
                } else {
                    val telephonyManager = activity.telephonyManager
                    cellInfoList = telephonyManager?.allCellInfo
                }
                if (cellInfoList != null) {
                    TrackerHunterActivity.processCellInfo(activity, cellInfoList)
                }
            }
            // delay is cancellable, so cancelling the coroutine also ends the loop.
            delay(5000L)
        }
    }
}
