/*
 * Serves two click targets of LogbookActivity, and the action code chosen at construction decides
 * which behaviour runs.
 */
package com.elravan.app;

import android.view.View;

public final class LogbookClickListener implements View.OnClickListener {
    public final int action;
    public final LogbookActivity activity;

    public LogbookClickListener(LogbookActivity logbookActivity, int action) {
        this.action = action;
        this.activity = logbookActivity;
    }

    @Override
    public final void onClick(View view) {
        LogbookActivity logbookActivity = this.activity;
        // 0 closes the activity. Any other code opens its dialog with a null argument.
        switch (this.action) {
            case 0:
                logbookActivity.finish();
                return;
            default:
                logbookActivity.showDialog(null);
                return;
        }
    }
}
