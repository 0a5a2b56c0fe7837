/*
 * Handles button presses in the alignment screen's dialogs, with the action code fixed at
 * construction choosing the behaviour. Action 0 closes the activity. Action 1 reads the camber of
 * the wheel selected by currentWheel and opens the first of two caster dialogs. That camber is
 * handed to CasterStepClickListener, which carries the sequence forward. Any other code does
 * nothing.
 */
package com.elravan.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class AlignmentClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AlignmentActivity activity;

    public AlignmentClickListener(AlignmentActivity alignmentActivity, int action) {
        this.action = action;
        this.activity = alignmentActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        AlignmentActivity alignmentActivity = this.activity;
        switch (action) {
            case 0: {
                alignmentActivity.finish();
                break;
            }
            case 1: {
                WheelData wheelData = (WheelData) alignmentActivity.wheelReadings.get(alignmentActivity.currentWheel);
                // A wheel with no stored reading counts as camber 0, so the caster dialog still
                // opens.
                float camber = wheelData != null ? wheelData.getCamber() : 0.0f;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alignmentActivity);
                alertDialogBuilder.setTitle("Caster Step 1/2");
                alertDialogBuilder.setMessage("Zungusha usukani kuelekea KUSHOTO (20 deg) kisha bonyeza SAWA.");
                alertDialogBuilder.setPositiveButton("SAWA", new CasterStepClickListener(alignmentActivity, camber, 0));
                alertDialogBuilder.show();
                break;
            }
            default: {
                break;
            }
        }
    }
}
