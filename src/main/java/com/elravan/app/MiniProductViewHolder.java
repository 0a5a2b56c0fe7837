package com.elravan.app;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MiniProductViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView name;
    public final TextView price;
    public final View deleteButton;

    /**
     * Views are looked up once here so binding rows avoids repeated findViewById calls.
     */
    public MiniProductViewHolder(View view) {
        super(view);
        View viewItem = view;
        this.image = (ImageView) viewItem.findViewById(R.id.miniProductImage);
        TextView nameView = (TextView) viewItem.findViewById(R.id.miniProductName);
        this.name = nameView;
        TextView priceView = (TextView) viewItem.findViewById(R.id.miniProductPrice);
        this.price = priceView;
        // Each id must exist in the row layout; a missing one leaves that field null.
        View deleteView = viewItem.findViewById(R.id.btnDeleteProduct);
        this.deleteButton = deleteView;
    }
}
