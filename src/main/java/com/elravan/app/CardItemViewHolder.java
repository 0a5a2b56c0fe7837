package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.AddProductDialogBinding;

public final class CardItemViewHolder extends RecyclerView.ViewHolder {
    public final AddProductDialogBinding binding;

    public CardItemViewHolder(AddProductDialogBinding addProductDialogBinding) {
        super((MaterialCardView) addProductDialogBinding.modelInput);
        this.binding = addProductDialogBinding;
    }
}
