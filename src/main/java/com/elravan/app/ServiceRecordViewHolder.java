/*
 * Row holder for a service record card that keeps the generated binding, so the adapter sets the
 * card's fields through it.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemServiceRecordBinding;

// Widget references and bindings.
public final class ServiceRecordViewHolder extends RecyclerView.ViewHolder {
    public final ItemServiceRecordBinding binding;

    public ServiceRecordViewHolder(ItemServiceRecordBinding binding) {
        // Field root must be a MaterialCardView, otherwise this cast throws ClassCastException.
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
