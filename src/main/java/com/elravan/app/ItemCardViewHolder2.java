package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemProductCardBinding;

public final class ItemCardViewHolder2 extends RecyclerView.ViewHolder {
    public final ItemProductCardBinding binding;

    public ItemCardViewHolder2(ItemProductCardBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
