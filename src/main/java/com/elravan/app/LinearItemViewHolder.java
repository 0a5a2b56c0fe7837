package com.elravan.app;

import android.widget.LinearLayout;

import recycler.BaseViewHolder;
import rowbinding.VerificationBinding;

/**
 * The binding's root must be a LinearLayout, or the constructor cast fails.
 */
public final class LinearItemViewHolder extends BaseViewHolder {
    public final VerificationBinding binding;

    public LinearItemViewHolder(VerificationBinding verificationBinding) {
        super((LinearLayout) verificationBinding.root);
        this.binding = verificationBinding;
    }
}
