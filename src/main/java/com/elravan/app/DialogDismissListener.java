/*
 * View click handler tied to one AlertDialog, dismissing that dialog on any click. Branches 0, 1
 * and default all call dismiss, so every action value behaves alike.
 */
package com.elravan.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final int action;
    /**
     * The dialog must exist before this listener is built, because the constructor takes it and
     * later clicks act on it.
     */
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
