/*
 * Passes the clicked ServiceRecord to one of two Function1 callbacks held by MultiTypeAdapter2:
 * onRecordClick for kind 0, and source for any other kind.
 */
package com.elravan.app;

import android.view.View;

public final class ServiceRecordClickListener implements View.OnClickListener {

    public final int kind;
    public final MultiTypeAdapter2 owner;
    public final ServiceRecord record;

    /**
     * The record is fixed when the listener is created, so a row reused for another record needs a
     * new listener.
     */
    public ServiceRecordClickListener(MultiTypeAdapter2 multiTypeAdapter2, ServiceRecord serviceRecord, int kind) {
        this.kind = kind;
        this.owner = multiTypeAdapter2;
        this.record = serviceRecord;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((kotlin.jvm.functions.Function1) this.owner.onRecordClick).invoke(this.record);
                return;
            // owner.source must be a Function1 here, or the cast throws.
            default:
                ((kotlin.jvm.functions.Function1) this.owner.source).invoke(this.record);
                return;
        }
    }
}
