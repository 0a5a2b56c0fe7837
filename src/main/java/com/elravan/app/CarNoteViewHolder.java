/*
 * Keeps the binding of one car note card so the list adapter can fill its views directly; the
 * binding's root view becomes the holder's itemView.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCarNoteBinding;

/**
 * Holder for a car note card.
 */
public final class CarNoteViewHolder extends RecyclerView.ViewHolder {

    public final ItemCarNoteBinding binding;

    public CarNoteViewHolder(ItemCarNoteBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
