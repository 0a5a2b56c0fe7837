/*
 * Starts a camera capture for a dashboard text field. A click stores the target EditText on the
 * activity, then launches the activity's camera launcher with an IMAGE_CAPTURE intent. Every kind
 * value takes the same steps, so kind does not change what happens.
 */
package com.elravan.app;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

// Camera helpers
public final class CameraCaptureClickListener implements View.OnClickListener {

    public final int kind;
    public final DashboardActivity activity;
    public final EditText editText;

    public CameraCaptureClickListener(DashboardActivity dashboardActivity, EditText editText, int i) {
        this.kind = i;
        this.activity = dashboardActivity;
        this.editText = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DashboardActivity dashboardActivity = this.activity;
                // Stored before the launch so it is already set when the capture result arrives. A
                // later click on another field overwrites it, because the activity keeps a single
                // target.
                dashboardActivity.cameraTargetInput = this.editText;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                dashboardActivity.cameraLauncher.launch(intent);
                return;
            default:
                DashboardActivity dashboardActivity2 = this.activity;
                dashboardActivity2.cameraTargetInput = this.editText;
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                dashboardActivity2.cameraLauncher.launch(intent2);
                return;
        }
    }
}
