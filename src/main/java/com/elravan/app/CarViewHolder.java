/*
 * Wraps one row binding and gives its card view to the superclass as the row's root.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class CarViewHolder extends R1.a0_2 {
    public final o2.i_2 binding;

    public CarViewHolder(o2.i_2 categoryBinding) {
        // The cast throws ClassCastException if that binding view is not a MaterialCardView.
        super((MaterialCardView) categoryBinding.a);
        this.binding = categoryBinding;
    }
}
