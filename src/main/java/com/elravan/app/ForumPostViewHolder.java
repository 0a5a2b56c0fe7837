/*
 * Wraps the binding of one forum post row, so an adapter can fill the row's views through the
 * holder.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemForumPostBinding;

// Widget references and bindings.
public final class ForumPostViewHolder extends RecyclerView.ViewHolder {
    public final ItemForumPostBinding binding;

    /**
     * The binding root becomes the item view that RecyclerView recycles.
     */
    public ForumPostViewHolder(ItemForumPostBinding headerBinding) {
        // The root is passed as the item view without any cast.
        super(headerBinding.root);
        this.binding = headerBinding;
    }
}
