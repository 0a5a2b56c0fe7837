/*
 * Keeps the D0.c_2 binding and passes its a field, cast to MaterialCardView, to the superclass
 * constructor.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

public final class ProductCardHolder extends R1.a0_2 {

    public final D0.c_2 binding;

    public ProductCardHolder(D0.c_2 binding) {
        super((MaterialCardView) binding.a);
        this.binding = binding;
    }
}
