package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class RentalViewHolder extends R1.a0_2 {
    public final D1.i_2 binding;

    public RentalViewHolder(D1.i_2 verificationBinding) {
        // Uses field b as the card; it must be a MaterialCardView.
        super((MaterialCardView) verificationBinding.b);
        this.binding = verificationBinding;
    }
}
