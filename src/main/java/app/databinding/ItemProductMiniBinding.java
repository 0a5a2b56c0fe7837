/*
 * Binds one compact product row. inflate builds item_product_mini under the given parent, and the
 * private constructor casts the root to LinearLayout and resolves the name and price texts and the
 * delete button once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;

/** A product row of the provider's product list (layout item_product_mini). */
public final class ItemProductMiniBinding {
    public final LinearLayout root;
    public final TextView miniProductName;
    public final TextView miniProductPrice;
    public final ImageButton btnDeleteProduct;

    /**
     * The delete button is found like the texts. A missing id leaves it null, so setting a click
     * listener on it would throw NullPointerException.
     */
    private ItemProductMiniBinding(View root) {
        this.root = (LinearLayout) root;
        this.miniProductName = root.findViewById(R.id.miniProductName);
        this.miniProductPrice = root.findViewById(R.id.miniProductPrice);
        this.btnDeleteProduct = root.findViewById(R.id.btnDeleteProduct);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ItemProductMiniBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemProductMiniBinding(inflater.inflate(R.layout.item_product_mini, parent, attachToParent));
    }
}
