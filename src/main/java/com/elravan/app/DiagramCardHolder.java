/*
 * Keeps the A1.b_2 binding and passes its b field, cast to MaterialCardView, to the superclass
 * constructor.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

public final class DiagramCardHolder extends R1.a0_2 {

    public final A1.b_2 binding;

    public DiagramCardHolder(A1.b_2 binding) {
        super((MaterialCardView) binding.b);
        this.binding = binding;
    }
}
