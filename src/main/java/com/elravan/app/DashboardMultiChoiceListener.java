/*
 * Supplies a do-nothing multi-choice listener, so toggling an item only changes the check mark the
 * dialog itself keeps.
 */
package com.elravan.app;

import android.content.DialogInterface;

public final class DashboardMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        // No action on individual item toggles.
    }
}
