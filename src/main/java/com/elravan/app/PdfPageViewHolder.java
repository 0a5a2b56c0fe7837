/*
 * Holds one page row's view binding so an adapter can reach its views directly; the binding's root
 * becomes the holder's itemView.
 */
package com.elravan.app;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPdfPageBinding;

public final class PdfPageViewHolder extends RecyclerView.ViewHolder {

    public final ItemPdfPageBinding binding;

    public PdfPageViewHolder(ItemPdfPageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
