package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

public final class ItemCardViewHolder2 extends R1.a0_2 {
    public final A1.b_2 binding;

    public ItemCardViewHolder2(A1.b_2 binding) {
        // binding.b must be a MaterialCardView, or this cast throws ClassCastException.
        super((MaterialCardView) binding.b);
        this.binding = binding;
    }
}
