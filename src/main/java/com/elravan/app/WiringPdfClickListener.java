/*
 * Click handler for WiringPdfActivity. Action 0 closes the activity, and any other action opens a
 * VIEW intent on a web URL whose prefilled text ends with the activity title.
 */
package com.elravan.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class WiringPdfClickListener implements View.OnClickListener {

    public final int action;
    public final WiringPdfActivity activity;

    public WiringPdfClickListener(WiringPdfActivity wiringPdfActivity, int action) {
        this.action = action;
        this.activity = wiringPdfActivity;
    }

    @Override
    public final void onClick(View view) {
        WiringPdfActivity wiringPdfActivity = this.activity;
        switch (action) {
            case 0:
                wiringPdfActivity.finish();
                return;
            case 1:
                // Spaces in the title become underscores before it is appended, so the title
                // "Toyota Hilux" adds "Toyota_Hilux". Other characters go to Uri.parse unchanged.
                wiringPdfActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/255000000000?text=Naomba_mchoro_wa_" + wiringPdfActivity.getTitle().toString().replace(" ", "_"))));
                return;
            default:
                wiringPdfActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/255000000000?text=Naomba_mchoro_wa_" + wiringPdfActivity.getTitle().toString().replace(" ", "_"))));
                return;
        }
    }
}
