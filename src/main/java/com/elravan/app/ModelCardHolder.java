package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

/**
 * Holder for a model card.
 */
public final class ModelCardHolder extends R1.a0_2 {

    public final o2.i_2 binding;

    public ModelCardHolder(o2.i_2 binding) {
        // The binding's root view must be a MaterialCardView, or this cast throws.
        super((MaterialCardView) binding.a);
        this.binding = binding;
    }
}
