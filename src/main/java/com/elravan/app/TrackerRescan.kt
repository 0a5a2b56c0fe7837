/*
 * Starts a new scan just by being constructed: the init block posts startScan to the activity's UI
 * thread.
 */
package com.elravan.app

/**
 * The tracker hunter's dialog choice to scan again (DialogClickListener kind 8). It is started off
 * the main thread, so the scan is handed to the screen's main thread.
 */
class TrackerRescan(activity: TrackerHunterActivity) {
    init {
        activity.runOnUiThread { activity.startScan() }
    }
}
