/*
 * Receives the result of a microphone permission request for SautiMasterActivity. A true result
 * returns with no action; false shows a short toast and finishes the activity.
 */
package com.elravan.app;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

// Closes the screen when microphone permission is denied.
public final class MicrophonePermissionCallback implements ActivityResultCallback<Boolean> {

    public final SautiMasterActivity activity;

    public MicrophonePermissionCallback(SautiMasterActivity sautiMasterActivity) {
        this.activity = sautiMasterActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Boolean result) {
        boolean granted = result.booleanValue();
        if (granted) {
            return;
        }
        Activity activity = this.activity;
        // The toast is queued before finish and uses the activity as its context, so it still
        // appears after the screen closes.
        Toast.makeText(activity, "Ruhusa ya Microphone inahitajika", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
