/*
 * Opens the system photo picker, limited to images, through one of three launchers owned by
 * DashboardActivity. Kind 0 uses the first, 1 the second, and any other value the third.
 */
package com.elravan.app;

import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

public final class DashboardCardClickListener implements View.OnClickListener {

    public final int kind;
    public final DashboardActivity activity;

    public DashboardCardClickListener(DashboardActivity dashboardActivity, int kind) {
        this.kind = kind;
        this.activity = dashboardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Each click builds a fresh request. The picked image goes to the callback
                // registered with that launcher, not to this listener.
                this.activity.firstImagePicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            case 1:
                this.activity.secondImagePicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
            // Any kind other than 0 or 1, including a negative one, lands here.
            default:
                this.activity.thirdImagePicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                return;
        }
    }
}
