/*
 * Setting it on a view makes the view clickable, while every click is ignored.
 */
package com.elravan.app;

import android.view.View;

/** The dashboard header takes clicks but does nothing with them. */
public final class HeaderClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
