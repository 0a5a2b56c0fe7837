/*
 * Maps a button click on the key screen to an activity call through the action code fixed at
 * construction. Codes 0, 3 and 4, and every code not listed, start an operation named by a fixed
 * label. Code 1 closes the screen, and code 2 asks for the scanner permissions.
 */
package com.elravan.app;

import android.view.View;

public final class KeyMasterClickListener implements View.OnClickListener {
    public final int action;
    public final KeyMasterActivity activity;

    public KeyMasterClickListener(KeyMasterActivity keyMasterActivity, int action) {
        this.action = action;
        this.activity = keyMasterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        KeyMasterActivity keyMasterActivity = this.activity;
        switch (action) {
            case 0: {
                keyMasterActivity.startOperation("FUTA FUNGUO");
                break;
            }
            case 1: {
                keyMasterActivity.finish();
                break;
            }
            case 2: {
                keyMasterActivity.requestScannerPermissions();
                break;
            }
            case 3: {
                keyMasterActivity.startOperation("SOMA ID");
                break;
            }
            case 4: {
                keyMasterActivity.startOperation("SAJILI FUNGUO");
                break;
            }
            // Every code above 4 lands here, so a new code needs its own case, or it starts this
            // operation.
            default: {
                keyMasterActivity.startOperation("SAJILI REMOTE");
                break;
            }
        }
    }
}
