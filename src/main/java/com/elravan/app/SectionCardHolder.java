package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

/**
 * Holder for a section card.
 */
public final class SectionCardHolder extends R1.a0_2 {

    public final D1.i_2 binding;

    public SectionCardHolder(D1.i_2 binding) {
        // Field b must hold a MaterialCardView, or this cast throws.
        super((MaterialCardView) binding.b);
        this.binding = binding;
    }
}
