/*
 * Inflates the rental-car list screen and looks up its toolbar, pull-to-refresh wrapper and
 * RecyclerView once. The root is reachable both as the public field and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of RentalCarListActivity (layout activity_rental_car_list). */
public final class RentalCarListBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    private RentalCarListBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        // No layout manager or adapter is set here; a RecyclerView shows nothing until both are
        // set.
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RentalCarListBinding inflate(LayoutInflater inflater) {
        return new RentalCarListBinding(inflater.inflate(R.layout.activity_rental_car_list, null, false));
    }
}
