package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class ServiceCardViewHolder extends R1.a0_2 {
    public final o2.n_2 binding;

    public ServiceCardViewHolder(o2.n_2 addProductDialogBinding) {
        // Field a must be a MaterialCardView, otherwise this cast throws ClassCastException.
        super((MaterialCardView) addProductDialogBinding.a);
        this.binding = addProductDialogBinding;
    }
}
