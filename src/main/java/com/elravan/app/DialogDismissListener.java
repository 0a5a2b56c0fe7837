package com.elravan.app;

import android.view.View;

/**
 * Every action value just dismisses the dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final int action;
    public final j.h_2 dialog;

    public DialogDismissListener(j.h_2 alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        j.A_2 dialogHandle = this.dialog;
        switch (action) {
            case 0:
                dialogHandle.dismiss();
                return;
            case 1:
                dialogHandle.dismiss();
                return;
            default:
                dialogHandle.dismiss();
                return;
        }
    }
}
