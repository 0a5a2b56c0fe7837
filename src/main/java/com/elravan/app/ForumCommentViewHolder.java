/*
 * Holds the binding of one comment row, so an adapter can reach the row's views without looking
 * them up again.
 */
package com.elravan.app;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemForumCommentBinding;

/**
 * The binding's root must be a LinearLayout, or the constructor cast fails.
 */
public final class ForumCommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * It is public so the adapter can bind straight into its views.
     */
    public final ItemForumCommentBinding binding;

    public ForumCommentViewHolder(ItemForumCommentBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
