/*
 * Click handler for a Task row that forwards the task to one of DashboardListAdapter's callbacks,
 * chosen by action: 0 uses host, 1 onPrimaryClick, 2 onSecondaryClick and any other value
 * onTertiaryClick.
 */
package com.elravan.app;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class TaskClickListener implements View.OnClickListener {

    public final int action;
    public final DashboardListAdapter owner;
    public final Task task;

    public TaskClickListener(DashboardListAdapter dashboardListAdapter, Task task, int action) {
        this.action = action;
        this.owner = dashboardListAdapter;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // host is cast to Function1 and skipped when null; a non-null host of another type
                // throws ClassCastException here.
                Function1 callback = (Function1) owner.host;
                if (callback != null) {
                    callback.invoke(task);
                }
                break;
            }
            case 1:
                // The primary and secondary callbacks are invoked with no null check, so they must
                // be set before a click arrives.
                owner.onPrimaryClick.invoke(task);
                break;
            case 2:
                owner.onSecondaryClick.invoke(task);
                break;
            default: {
                // onTertiaryClick may be null; in that case the click is ignored.
                Function1 callback = (Function1) owner.onTertiaryClick;
                if (callback != null) {
                    callback.invoke(task);
                }
                break;
            }
        }
    }
}
