/*
 * Keeps the binding of a product row, so the adapter and InventoryItemClickListener can reach the
 * row's views and its position.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemInventoryProductBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holder for a product row of the inventory.
 */
public final class InventoryProductViewHolder extends RecyclerView.ViewHolder {

    /**
     * It is public and final, and set once for each row.
     */
    public final ItemInventoryProductBinding binding;

    public InventoryProductViewHolder(ItemInventoryProductBinding binding) {
        // The binding's root view must be a MaterialCardView, or this cast throws.
        super((MaterialCardView) binding.getRoot());
        this.binding = binding;
    }
}
