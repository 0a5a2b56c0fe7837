package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCarNoteBinding;

/**
 * Holder for a model card.
 */
public final class ModelCardHolder extends RecyclerView.ViewHolder {

    public final ItemCarNoteBinding binding;

    public ModelCardHolder(ItemCarNoteBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
