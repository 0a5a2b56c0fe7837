/*
 * Holds the binding of one bus row in the dashboard list, so the adapter can reach the row's views
 * without looking them up again.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.databinding.ItemBusSellerBinding;

public final class BusSellerViewHolder extends RecyclerView.ViewHolder {
    public final ItemBusSellerBinding binding;

    public BusSellerViewHolder(ItemBusSellerBinding binding) {
        // binding.root must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
