package com.elravan.app;

import android.view.View;

import app.adapter.MultiTypeAdapter;
import kotlin.jvm.functions.Function1;

/**
 * Action 0 invokes the adapter's callback (delete); any other value invokes its data (edit).
 */
public final class InventoryItemClickListener implements View.OnClickListener {

    public final int action;
    public final MultiTypeAdapter listener;
    public final ServiceCardHolder holder;

    public InventoryItemClickListener(MultiTypeAdapter adapter, ServiceCardHolder serviceCardHolder, int action) {
        this.action = action;
        this.listener = adapter;
        this.holder = serviceCardHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((Function1) listener.getCallback()).invoke(holder.getBindingAdapterPosition());
                return;
            default:
                ((Function1) listener.getData()).invoke(holder.getBindingAdapterPosition());
                return;
        }
    }
}
