package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemDocumentBinding;

/**
 * The binding's root must be a MaterialCardView, or the constructor cast fails.
 */
public final class CardItemViewHolder2 extends RecyclerView.ViewHolder {
    public final ItemDocumentBinding binding;

    public CardItemViewHolder2(ItemDocumentBinding policyBinding) {
        super((MaterialCardView) policyBinding.root);
        this.binding = policyBinding;
    }
}
