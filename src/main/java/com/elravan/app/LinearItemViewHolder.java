package com.elravan.app;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemForumCommentBinding;

/**
 * The binding's root must be a LinearLayout, or the constructor cast fails.
 */
public final class LinearItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemForumCommentBinding binding;

    public LinearItemViewHolder(ItemForumCommentBinding verificationBinding) {
        super((LinearLayout) verificationBinding.root);
        this.binding = verificationBinding;
    }
}
