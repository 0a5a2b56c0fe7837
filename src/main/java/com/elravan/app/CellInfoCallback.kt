/*
 * Links a TelephonyManager cell info request to the tracker screen: each result list is passed
 * unchanged to TrackerHunterActivity.processCellInfo, together with the activity.
 */
package com.elravan.app

import android.telephony.CellInfo
import android.telephony.TelephonyManager

/** Hands each fresh list of cell towers to the tracker screen. */
class CellInfoCallback(private val activity: TrackerHunterActivity) : TelephonyManager.CellInfoCallback() {
    override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
        TrackerHunterActivity.processCellInfo(activity, cellInfo)
    }
}
