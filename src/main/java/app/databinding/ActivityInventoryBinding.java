/*
 * Holds the inventory screen's views: the toolbar, the add button, and a SwipeRefreshLayout around
 * the product RecyclerView. inflate builds activity_inventory and hands the children it finds to
 * the constructor. The constructor keeps them in final fields for the binding's whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * The views of InventoryActivity (layout activity_inventory): the product list and its add button.
 */
public final class ActivityInventoryBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final MaterialButton addButton;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    /**
     * Arguments are stored as given, in parameter order.
     */
    public ActivityInventoryBinding(LinearLayout root, Toolbar toolbar, MaterialButton addButton,
            SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.addButton = addButton;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityInventoryBinding inflate(LayoutInflater inflater) {
        // The tree comes back unattached, so nothing is on screen until the activity shows
        // getRoot(). A missing id gives a null field, not an error.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_inventory, null, false);
        return new ActivityInventoryBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.addButton),
                root.findViewById(R.id.swipeRefresh),
                root.findViewById(R.id.recyclerView));
    }
}
