package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holder for a service card.
 */
public final class ServiceCardHolder extends RecyclerView.ViewHolder {

    public final ActivityBinding binding;

    public ServiceCardHolder(ActivityBinding binding) {
        // The binding's root view must be a MaterialCardView, or this cast throws.
        super((MaterialCardView) binding.getRoot());
        this.binding = binding;
    }
}
