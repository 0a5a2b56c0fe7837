package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

public final class DefaultCardViewHolder extends R1.a0_2 {
    public final D0.c_2 binding;

    public DefaultCardViewHolder(D0.c_2 binding) {
        // binding.a must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.a);
        this.binding = binding;
    }
}
