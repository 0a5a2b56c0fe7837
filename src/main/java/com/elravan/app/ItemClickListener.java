package com.elravan.app;

import android.view.View;

/**
 * Action 0 invokes listener.f; any other value invokes listener.g.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final int action;
    public final J1.p_2 listener;
    public final ServiceCardHolder holder;

    public ItemClickListener(J1.p_2 adapter, ServiceCardHolder serviceCardHolder, int action) {
        this.action = action;
        this.listener = adapter;
        this.holder = serviceCardHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((P4.l) listener.f).invoke(holder.b());
                return;
            default:
                ((P4.l) listener.g).invoke(holder.b());
                return;
        }
    }
}
