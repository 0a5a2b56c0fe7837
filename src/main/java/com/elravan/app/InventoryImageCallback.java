/*
 * Serves InventoryActivity in two roles. As the picker result callback it stores a chosen Uri in
 * selectedImageUri, and as the swipe-to-refresh listener it reloads the products through
 * loadProducts.
 */
package com.elravan.app;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class InventoryImageCallback implements ActivityResultCallback<Uri>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both callbacks act on this one activity, so a single instance can be registered for both
     * roles.
     */
    public final InventoryActivity activity;

    @Override
    public final void onActivityResult(Uri uri) {
        // A null result leaves the previously chosen selectedImageUri unchanged.
        if (uri != null) {
            activity.selectedImageUri = uri;
        }
    }

    @Override
    public final void onRefresh() {
        activity.loadProducts();
    }

    public InventoryImageCallback(InventoryActivity activity) {
        this.activity = activity;
    }
}
