package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemColorCodeBinding;

/**
 * Holder for a section card.
 */
public final class SectionCardHolder extends RecyclerView.ViewHolder {

    public final ItemColorCodeBinding binding;

    public SectionCardHolder(ItemColorCodeBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
