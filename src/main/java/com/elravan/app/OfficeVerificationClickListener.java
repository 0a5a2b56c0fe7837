/*
 * Routes clicks on the office verification screen through an action code. Code 0 closes the
 * activity. Code 1 opens a system chooser through the activity's pickerLauncher. Code 2 calls
 * uploadDocument with 1, and any higher code calls it with 2.
 */
package com.elravan.app;

import android.content.Intent;
import android.view.View;

public final class OfficeVerificationClickListener implements View.OnClickListener {
    public final int action;
    public final OfficeVerificationActivity activity;

    public OfficeVerificationClickListener(OfficeVerificationActivity officeVerificationActivity, int action) {
        this.action = action;
        this.activity = officeVerificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OfficeVerificationActivity officeVerificationActivity = this.activity;
        switch (this.action) {
            case 0: {
                officeVerificationActivity.finish();
                break;
            }
            case 1: {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // The wildcard type lets the chooser offer content of any type; the picked result
                // goes to the callback that pickerLauncher was registered with.
                intent.setType("*/*");
                officeVerificationActivity.pickerLauncher.launch(Intent.createChooser(intent, "Chagua Nyaraka ya Ofisi"));
                break;
            }
            case 2: {
                officeVerificationActivity.uploadDocument(1);
                break;
            }
            default: {
                officeVerificationActivity.uploadDocument(2);
                break;
            }
        }
    }
}
