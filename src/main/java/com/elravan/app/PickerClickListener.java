package com.elravan.app;

import android.support.v4.media.session.h_2;
import android.view.View;

/**
 * Launches the picker. Action 0 asks for any image type; all other values pass the h_2.I() result.
 */
public final class PickerClickListener implements View.OnClickListener {

    public final int action;
    public final g.c_2 picker;

    public PickerClickListener(g.c_2 launcher, int action) {
        this.action = action;
        this.picker = launcher;
    }

    @Override
    public final void onClick(View view) {
        g.c_2 launcher = this.picker;
        switch (action) {
            case 0:
                // The MIME wildcard lets the picker offer every image format.
                launcher.a("image/*");
                return;
            case 1:
                launcher.a(h_2.I());
                return;
            case 2:
                launcher.a(h_2.I());
                return;
            case 3:
                launcher.a(h_2.I());
                return;
            case 4:
                launcher.a(h_2.I());
                return;
            default:
                launcher.a(h_2.I());
                return;
        }
    }
}
