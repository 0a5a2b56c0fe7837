package com.elravan.app;

import com.google.android.material.card.MaterialCardView;

import cardbinding.PolicyBinding;
import recycler.BaseViewHolder;

/**
 * The binding's root must be a MaterialCardView, or the constructor cast fails.
 */
public final class CardItemViewHolder2 extends BaseViewHolder {
    public final PolicyBinding binding;

    public CardItemViewHolder2(PolicyBinding policyBinding) {
        super((MaterialCardView) policyBinding.root);
        this.binding = policyBinding;
    }
}
