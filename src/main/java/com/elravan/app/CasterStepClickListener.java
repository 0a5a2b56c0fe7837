/*
 * Runs the two-step caster measurement started from AlignmentClickListener. Step 0 stores the
 * current wheel's camber in the activity's leftTurnCamber and shows a second dialog whose button
 * builds a step-1 listener carrying the same initialCamber. The final step reads camber again,
 * subtracts leftTurnCamber, scales the difference into a caster value stored on the wheel, redraws
 * and shows a toast. leftTurnCamber is shared activity state, so step 0 must run before the final
 * step.
 */
package com.elravan.app;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public final class CasterStepClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AlignmentActivity activity;
    public final float initialCamber;

    public CasterStepClickListener(AlignmentActivity alignmentActivity, float initialCamber, int action) {
        this.action = action;
        this.activity = alignmentActivity;
        this.initialCamber = initialCamber;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                AlignmentActivity alignmentActivity = this.activity;
                WheelData wheelData = (WheelData) alignmentActivity.wheelReadings.get(alignmentActivity.currentWheel);
                // A missing reading stores 0, which the final step then subtracts as if it were
                // measured.
                alignmentActivity.leftTurnCamber = wheelData != null ? wheelData.getCamber() : 0.0f;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alignmentActivity);
                alertDialogBuilder.setTitle("Caster Step 2/2");
                alertDialogBuilder.setMessage("Zungusha usukani kuelekea KULIA (20 deg) kisha bonyeza SAWA.");
                alertDialogBuilder.setPositiveButton("SAWA", new CasterStepClickListener(alignmentActivity, this.initialCamber, 1));
                alertDialogBuilder.show();
                break;
            }
            default: {
                AlignmentActivity alignmentActivity = this.activity;
                WheelData reading = (WheelData) alignmentActivity.wheelReadings.get(alignmentActivity.currentWheel);
                // Example: camber 1.5 now and -0.5 at step 0 gives a delta of 2.0, and 2.0 * 1.432
                // = 2.864 becomes the caster.
                float camberDelta = (reading != null ? reading.getCamber() : 0.0f) - alignmentActivity.leftTurnCamber;
                WheelData wheel = (WheelData) alignmentActivity.wheelReadings.get(alignmentActivity.currentWheel);
                // Caster is derived from the camber change between the left and right steering positions
                if (wheel != null) {
                    wheel.setCaster(camberDelta * 1.432f);
                }
                alignmentActivity.refreshDisplay();
                // The toast recomputes the same product and shows it next to the camber captured
                // before step 0 began.
                Toast.makeText(alignmentActivity, alignmentActivity.getString(R.string.alignment_caster_result, Float.valueOf(camberDelta * 1.432f), Float.valueOf(this.initialCamber)), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
