/*
 * Row holder for a rental car card. Because the root is cast to MaterialCardView, a layout with a
 * different root throws ClassCastException when the holder is built.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemRentalCarBinding;

public final class RentalCarCardViewHolder extends RecyclerView.ViewHolder {
    public final ItemRentalCarBinding binding;

    public RentalCarCardViewHolder(ItemRentalCarBinding itemRentalCarBinding) {
        super((MaterialCardView) itemRentalCarBinding.root);
        this.binding = itemRentalCarBinding;
    }
}
