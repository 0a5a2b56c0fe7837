/*
 * One listener class serves both buttons of an inventory row. At click time it reads the holder's
 * current adapter position and passes it to one of the adapter's two functions, chosen by action.
 */
package com.elravan.app;

import android.view.View;

import app.adapter.MultiTypeAdapter;
import kotlin.jvm.functions.Function1;

/**
 * Action 0 invokes the adapter's callback (delete); any other value invokes its data (edit).
 */
public final class InventoryItemClickListener implements View.OnClickListener {

    public final int action;
    public final MultiTypeAdapter adapter;
    public final InventoryProductViewHolder holder;

    public InventoryItemClickListener(MultiTypeAdapter adapter, InventoryProductViewHolder holder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The position is read at click time, so a row that has moved gives its current index;
            // it can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            case 0:
                ((Function1) adapter.getCallback()).invoke(holder.getBindingAdapterPosition());
                return;
            default:
                ((Function1) adapter.getData()).invoke(holder.getBindingAdapterPosition());
                return;
        }
    }
}
