package com.elravan.app;

import android.widget.ImageView;

public final class ImageHolder extends R1.a0_2 {

    public final o2.c_2 binding;

    public ImageHolder(o2.c_2 binding) {
        super((ImageView) binding.a);
        this.binding = binding;
    }
}
