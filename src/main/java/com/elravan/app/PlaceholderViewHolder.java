package com.elravan.app;

import android.view.View;

/**
 * Holds no view references; only the item view goes to the superclass.
 */
public final class PlaceholderViewHolder extends R1.a0_2 {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
