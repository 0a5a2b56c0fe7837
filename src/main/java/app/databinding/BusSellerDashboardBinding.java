/*
 * Inflates activity_bus_seller_dashboard and resolves all its views in a single constructor pass.
 * They include a swipe-to-refresh layout, three figure text views, an ad card with its image, a
 * manager panel, four buttons, a list, a container for recent logs and bottom navigation. Only
 * inflate creates an instance, and getRoot returns the LinearLayout to install as content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** The views of BusSellerDashboardActivity (layout activity_bus_seller_dashboard). */
public final class BusSellerDashboardBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    /**
     * findViewById searches the whole tree below the root, so every view is found however deeply
     * it is nested, whether or not it sits inside this refresh layout.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView todaySalesText;
    public final TextView ticketsTodayText;
    public final TextView fleetCountText;
    public final MaterialCardView adCard;
    public final ImageView adImage;
    public final LinearLayout managerPanel;
    public final MaterialButton addBusButton;
    public final MaterialButton expensesButton;
    public final MaterialButton bootButton;
    public final MaterialButton manifestButton;
    public final RecyclerView recyclerView;
    /**
     * Bound as a LinearLayout rather than a list. The binding adds nothing to it, so its rows are
     * whatever child views the caller puts in.
     */
    public final LinearLayout recentLogsContainer;
    public final BottomNavigationView bottomNavigation;

    private BusSellerDashboardBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.todaySalesText = root.findViewById(R.id.todaySalesText);
        this.ticketsTodayText = root.findViewById(R.id.ticketsTodayText);
        this.fleetCountText = root.findViewById(R.id.fleetCountText);
        this.adCard = root.findViewById(R.id.adCard);
        this.adImage = root.findViewById(R.id.adImage);
        this.managerPanel = root.findViewById(R.id.managerPanel);
        this.addBusButton = root.findViewById(R.id.addBusButton);
        this.expensesButton = root.findViewById(R.id.expensesButton);
        this.bootButton = root.findViewById(R.id.bootButton);
        this.manifestButton = root.findViewById(R.id.manifestButton);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.recentLogsContainer = root.findViewById(R.id.recentLogsContainer);
        this.bottomNavigation = root.findViewById(R.id.bottomNavigation);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusSellerDashboardBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the tree is detached and the root's layout_ attributes are
        // dropped.
        return new BusSellerDashboardBinding(inflater.inflate(R.layout.activity_bus_seller_dashboard, null, false));
    }
}
