/*
 * Keeps one paint code row's binding for the list adapter, with the layout's root view as the
 * holder's itemView.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemColorCodeBinding;

/**
 * Holder for a section card.
 */
public final class ColorCodeViewHolder extends RecyclerView.ViewHolder {

    public final ItemColorCodeBinding binding;

    public ColorCodeViewHolder(ItemColorCodeBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
