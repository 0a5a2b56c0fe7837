package com.elravan.app;

import android.content.DialogInterface;

/**
 * The button pressed is fixed by action at construction; the which argument is ignored.
 */
public final class DiagnosisDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DiagnosisActivity activity;

    public DiagnosisDialogClickListener(DiagnosisActivity diagnosisActivity, int i) {
        this.action = i;
        this.activity = diagnosisActivity;
    }

    @Override
    public final void onClick(DialogInterface currentItem, int which) {
        DiagnosisActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int unused = DiagnosisActivity.STATIC_INIT;
                activity.finish();
                return;
            }
            // Any action other than 0 retries by launching a DiagnosisRetryTask with
            // activity.workContext.
            default: {
                int unused = DiagnosisActivity.STATIC_INIT;
                androidx.lifecycle.r_2 scope = androidx.lifecycle.W_2.f(activity);
                DiagnosisRetryTask task = new DiagnosisRetryTask(activity, null);
                Y4.H_2.x(scope, activity.workContext, task, 2);
                return;
            }
        }
    }
}
