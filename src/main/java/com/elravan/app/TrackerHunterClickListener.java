/*
 * Click handler for TrackerHunterActivity. Action 0 closes the screen, and action 1 toggles
 * scanning after checking that the needed runtime permissions are held. Any other action shows a
 * fixed guide dialog. Whether a scan is running comes from the activity's isScanning flag, which
 * this class only reads.
 */
package com.elravan.app;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class TrackerHunterClickListener implements View.OnClickListener {

    public final int action;
    public final TrackerHunterActivity activity;

    public TrackerHunterClickListener(TrackerHunterActivity trackerHunterActivity, int action) {
        this.action = action;
        this.activity = trackerHunterActivity;
    }

    @Override
    public final void onClick(View view) {
        TrackerHunterActivity trackerHunterActivity = this.activity;
        switch (action) {
            case 0:
                trackerHunterActivity.finish();
                return;
            case 1:
                // When no scan is running this branch starts one; when a scan is running, control
                // skips to stopScan.
                if (!trackerHunterActivity.isScanning) {
                    ArrayList permissions = new ArrayList(Arrays.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION"}));
                    // From API 31 (VERSION_CODES.S) BLUETOOTH_SCAN and BLUETOOTH_CONNECT are
                    // runtime permissions. Below that only fine location is checked, so on API 30
                    // one permission is checked and on API 33 three.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        permissions.add("android.permission.BLUETOOTH_SCAN");
                        permissions.add("android.permission.BLUETOOTH_CONNECT");
                    }
                    // Only request the permissions that are not granted yet.
                    ArrayList missing = new ArrayList();
                    Iterator it = permissions.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (ContextCompat.checkSelfPermission(trackerHunterActivity, (String) next) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(next);
                        }
                    }
                    // Example: on API 33 with location granted and both Bluetooth permissions
                    // denied, missing holds those two and the launcher requests only them. If all
                    // are granted, the scan starts at once.
                    if (missing.isEmpty()) {
                        trackerHunterActivity.startScan();
                        return;
                    } else {
                        // This branch only requests the permissions; startScan is not called here.
                        trackerHunterActivity.permissionLauncher.launch((String[]) missing.toArray(new String[0]));
                        return;
                    }
                }
                trackerHunterActivity.stopScan();
                return;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(trackerHunterActivity).setTitle("Guide ya Kitalaamu \ud83d\uddfa\ufe0f");
                builder.setMessage("MAENEO YA KUKAGUA TRACKER (HIDDEN SPOTS):\n\n1. UVUNGU WA GARI: Kagua kwenye chuma cha chasi karibu na tanki la mafuta.\n2. NDANI YA BUMPER: Trackers nyingi za sumaku hufichwa nyuma ya bumper za plastiki.\n3. WHEEL WELLS: Juu ya matairi, nyuma ya plastiki zinazozuia matope.\n4. CHINI YA KAPETI: Kagua chini ya miguu ya dereva au abiria.\n5. NDANI YA DASHBOARD: Kagua karibu na fuse box (trackers zenye waya).\n6. KWENYE BETRI: Kagua waya za ziada zilizochomekwa kwenye terminal za betri.");
                // A null listener still closes the dialog on tap, because AlertDialog buttons
                // dismiss by default.
                builder.setPositiveButton("NAELEWA", null);
                builder.show();
                return;
        }
    }
}
