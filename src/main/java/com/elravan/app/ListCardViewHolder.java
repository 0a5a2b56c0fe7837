/*
 * Wraps one row binding and gives its card view to the superclass as the row's root.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class ListCardViewHolder extends R1.a0_2 {
    public final D0.c_2 binding;

    public ListCardViewHolder(D0.c_2 activityBinding) {
        // The cast throws ClassCastException if that view is not a MaterialCardView.
        super((MaterialCardView) activityBinding.a);
        this.binding = activityBinding;
    }
}
