/*
 * Wraps one row binding and passes its card view to the superclass as the row's root view.
 */
package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

// Widget references and bindings.
public final class BannerViewHolder extends R1.a0_2 {
    public final A1.b_2 binding;

    public BannerViewHolder(A1.b_2 activityPolicyBinding) {
        // The cast throws ClassCastException if the binding's view is not a MaterialCardView.
        super((MaterialCardView) activityPolicyBinding.b);
        this.binding = activityPolicyBinding;
    }
}
