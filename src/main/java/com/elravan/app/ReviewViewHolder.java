/*
 * Minimal row holder for reviews; whatever binds the row must look its views up from itemView.
 */
package com.elravan.app;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds no view references; only the item view goes to the superclass.
 */
public final class ReviewViewHolder extends RecyclerView.ViewHolder {
    public ReviewViewHolder(View view) {
        super(view);
    }
}
