package com.elravan.app;

import android.net.Uri;

/**
 * Receives the picked image and reloads the product list.
 */
public final class InventoryImageCallback implements g.b_2, f2.j_2 {

    public final InventoryActivity this$0;

    @Override
    public final void b(Object obj) {
        // A null result leaves the previously chosen imageUri unchanged.
        if (obj != null) {
            this$0.imageUri = (Uri) obj;
        }
    }

    @Override
    public final void c() {
        this$0.loadProducts();
    }

    public InventoryImageCallback(InventoryActivity this$0) {
        this.this$0 = this$0;
    }
}
