/*
 * Looks up the icon and name TextViews once, when the row view is created, so binding code can set
 * their text without calling findViewById again.
 */
package com.elravan.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Widget references and bindings.
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView iconText;
    public final TextView nameText;

    public CategoryViewHolder(View view) {
        super(view);
        // A field is null if the inflated row lacks the matching id.
        this.iconText = (TextView) view.findViewById(R.id.txtCategoryIcon);
        this.nameText = (TextView) view.findViewById(R.id.txtCategoryName);
    }
}
