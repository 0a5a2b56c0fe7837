/*
 * Dialog button handler for the diagnosis screen: action 0 closes the activity, and any other
 * action calls connect() on it. The which argument passed by the dialog is ignored; only the
 * action fixed at construction decides.
 */
package com.elravan.app;

import android.content.DialogInterface;

public final class DiagnosisDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DiagnosisActivity activity;

    public DiagnosisDialogClickListener(DiagnosisActivity diagnosisActivity, int i) {
        this.action = i;
        this.activity = diagnosisActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DiagnosisActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.finish();
                return;
            }
            // Any action other than 0 retries the connect sequence.
            default: {
                activity.connect();
                return;
            }
        }
    }
}
