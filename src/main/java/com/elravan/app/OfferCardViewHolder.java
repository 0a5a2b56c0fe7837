/*
 * Wraps one row binding and gives its card view to the superclass as the row's root.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class OfferCardViewHolder extends R1.a0_2 {
    public final o2.c_2 binding;

    public OfferCardViewHolder(o2.c_2 busCompanyBinding) {
        // The cast throws ClassCastException if that view is not a MaterialCardView.
        super((MaterialCardView) busCompanyBinding.a);
        this.binding = busCompanyBinding;
    }
}
