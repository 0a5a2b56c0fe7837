package com.elravan.app;

// Widget references and bindings.
public final class HeaderViewHolder extends R1.a0_2 {
    public final o2.o_2 binding;

    public HeaderViewHolder(o2.o_2 headerBinding) {
        // Field a is passed as the item view without any cast.
        super(headerBinding.a);
        this.binding = headerBinding;
    }
}
