package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemServiceRecordBinding;

// Widget references and bindings.
public final class ServiceCardViewHolder extends RecyclerView.ViewHolder {
    public final ItemServiceRecordBinding binding;

    public ServiceCardViewHolder(ItemServiceRecordBinding addProductDialogBinding) {
        // Field root must be a MaterialCardView, otherwise this cast throws ClassCastException.
        super((MaterialCardView) addProductDialogBinding.root);
        this.binding = addProductDialogBinding;
    }
}
