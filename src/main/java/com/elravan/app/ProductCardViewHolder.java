/*
 * Row holder for a product card that keeps the generated binding so the adapter can reach the
 * card's views directly.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemProductCardBinding;

public final class ProductCardViewHolder extends RecyclerView.ViewHolder {
    public final ItemProductCardBinding binding;

    public ProductCardViewHolder(ItemProductCardBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
