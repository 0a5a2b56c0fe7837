package com.elravan.app;

import android.app.Activity;
import android.widget.Toast;

// Closes the screen when microphone permission is denied.
public final class MicrophonePermissionCallback implements g.b_2, P2.g_2 {

    public final SautiMasterActivity activity;

    public MicrophonePermissionCallback(SautiMasterActivity sautiMasterActivity) {
        this.activity = sautiMasterActivity;
    }

    @Override // g.b_2
    public void b(Object obj) {
        // A null result would throw on unboxing. A grant does nothing; a denial shows a toast and
        // closes the screen.
        boolean granted = ((Boolean) obj).booleanValue();
        if (granted) {
            return;
        }
        Activity activity = this.activity;
        Toast.makeText(activity, "Ruhusa ya Microphone inahitajika", 0).show();
        activity.finish();
    }
}
