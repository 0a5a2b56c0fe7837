package com.elravan.app;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds no view references; only the item view goes to the superclass.
 */
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
