/*
 * Inflates activity_grand_cars and holds its views as final fields, so the activity looks each one
 * up only once. inflate creates the tree with no parent, and the private constructor casts the
 * root and fills the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of GrandCarsActivity (layout activity_grand_cars). */
public final class GrandCarsBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final ProgressBar stateView;
    public final SwipeRefreshLayout refreshView;
    public final RecyclerView recyclerView;

    /**
     * The root must be a LinearLayout or the cast throws. stateView is typed as a ProgressBar, so
     * the view with that id must be one.
     */
    private GrandCarsBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.stateView = root.findViewById(R.id.stateView);
        this.refreshView = root.findViewById(R.id.refreshView);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static GrandCarsBinding inflate(LayoutInflater inflater) {
        return new GrandCarsBinding(inflater.inflate(R.layout.activity_grand_cars, null, false));
    }
}
