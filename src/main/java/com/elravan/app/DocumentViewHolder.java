/*
 * Holds the inflated document row binding so the adapter can reach its views, with the card root
 * as the holder's itemView.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemDocumentBinding;

/**
 * The binding's root must be a MaterialCardView, or the constructor cast fails.
 */
public final class DocumentViewHolder extends RecyclerView.ViewHolder {
    public final ItemDocumentBinding binding;

    public DocumentViewHolder(ItemDocumentBinding binding) {
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
