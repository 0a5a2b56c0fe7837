package com.elravan.app;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Receives the picked image and reloads the product list.
 */
public final class InventoryImageCallback implements ActivityResultCallback<Uri>, SwipeRefreshLayout.OnRefreshListener {

    public final InventoryActivity this$0;

    @Override
    public final void onActivityResult(Uri obj) {
        // A null result leaves the previously chosen selectedImageUri unchanged.
        if (obj != null) {
            this$0.selectedImageUri = obj;
        }
    }

    @Override
    public final void onRefresh() {
        this$0.loadProducts();
    }

    public InventoryImageCallback(InventoryActivity this$0) {
        this.this$0 = this$0;
    }
}
