package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.CategoryBinding;

public final class SecondaryCardItemViewHolder extends RecyclerView.ViewHolder {
    public final CategoryBinding binding;

    public SecondaryCardItemViewHolder(CategoryBinding categoryBinding) {
        super((MaterialCardView) categoryBinding.root);
        this.binding = categoryBinding;
    }
}
