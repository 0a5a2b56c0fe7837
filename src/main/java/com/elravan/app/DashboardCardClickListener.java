package com.elravan.app;

import android.view.View;

/**
 * Kinds 0 and 1 open the first and second picker; every other kind opens the third. All three get
 * the same input.
 */
public final class DashboardCardClickListener implements View.OnClickListener {

    public final int kind;
    public final DashboardActivity activity;

    public DashboardCardClickListener(DashboardActivity dashboardActivity, int i) {
        this.kind = i;
        this.activity = dashboardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.firstImagePicker.a(android.support.v4.media.session.h_2.I());
                return;
            case 1:
                this.activity.secondImagePicker.a(android.support.v4.media.session.h_2.I());
                return;
            default:
                this.activity.thirdImagePicker.a(android.support.v4.media.session.h_2.I());
                return;
        }
    }
}
