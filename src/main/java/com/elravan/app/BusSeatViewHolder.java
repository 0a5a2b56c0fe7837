/*
 * Holds one seat cell's view binding for the seat grid. The root is cast to MaterialCardView, so
 * the item layout's root must be one, or building the holder throws ClassCastException.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemBusSeatBinding;

public final class BusSeatViewHolder extends RecyclerView.ViewHolder {
    public final ItemBusSeatBinding binding;

    public BusSeatViewHolder(ItemBusSeatBinding binding) {
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
