/*
 * Holder for a small product row that looks up its image, name, price and delete views once at
 * construction, so that binding code reuses them without repeated findViewById calls.
 */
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

    public MiniProductViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.miniProductImage);
        this.name = view.findViewById(R.id.miniProductName);
        this.price = view.findViewById(R.id.miniProductPrice);
        this.deleteButton = view.findViewById(R.id.btnDeleteProduct);
    }
}
