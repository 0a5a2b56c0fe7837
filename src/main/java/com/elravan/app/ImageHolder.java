package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPdfPageBinding;

public final class ImageHolder extends RecyclerView.ViewHolder {

    public final ItemPdfPageBinding binding;

    public ImageHolder(ItemPdfPageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
