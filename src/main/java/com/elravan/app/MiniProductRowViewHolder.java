package com.elravan.app;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MiniProductRowViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView name;
    public final TextView price;
    public final View deleteButton;

    /**
     * Views are looked up once here so binding rows avoids repeated findViewById calls.
     */
    public MiniProductRowViewHolder(View view) {
        super(view);
        View view1 = view;
        this.image = (ImageView) view1.findViewById(R.id.miniProductImage);
        TextView nameView = (TextView) view1.findViewById(R.id.miniProductName);
        this.name = nameView;
        TextView priceView = (TextView) view1.findViewById(R.id.miniProductPrice);
        this.price = priceView;
        // Each id must exist in the row layout; a missing one leaves that field null.
        View deleteView = view1.findViewById(R.id.btnDeleteProduct);
        this.deleteButton = deleteView;
    }
}
