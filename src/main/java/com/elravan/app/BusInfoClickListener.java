/*
 * Routes a click on a dashboard row to one of the adapter's three callbacks, passing that row's
 * BusInfo.
 */
package com.elravan.app;

import android.view.View;

public final class BusInfoClickListener implements View.OnClickListener {
    public final int action;
    public final DashboardListAdapter adapter;
    public final BusInfo info;

    public BusInfoClickListener(DashboardListAdapter dashboardListAdapter, BusInfo info, int action) {
        this.action = action;
        this.adapter = dashboardListAdapter;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 selects the primary callback and 1 the secondary; every other value falls to
        // the tertiary one, which is cast to a one-argument function before it is invoked.
        switch (this.action) {
            case 0:
                this.adapter.onPrimaryClick.invoke(this.info);
                break;
            case 1:
                this.adapter.onSecondaryClick.invoke(this.info);
                break;
            default:
                ((kotlin.jvm.functions.Function1) this.adapter.onTertiaryClick).invoke(this.info);
                break;
        }
    }
}
