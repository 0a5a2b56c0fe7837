/*
 * Holds the logbook screen's views: the toolbar, a loading bar, a SwipeRefreshLayout around the
 * RecyclerView, and an add button. inflate builds activity_logbook, looks up every child by id and
 * passes them to the constructor in parameter order. The constructor only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of LogbookActivity (layout activity_logbook). */
public final class ActivityLogbookBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ProgressBar loadingBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final MaterialButton addButton;

    /**
     * Public, so a binding can also be built from views made elsewhere. The values are stored
     * without any null check.
     */
    public ActivityLogbookBinding(LinearLayout root, Toolbar toolbar, ProgressBar loadingBar, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, MaterialButton addButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.loadingBar = loadingBar;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityLogbookBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the tree is detached. The LinearLayout cast fails with
        // ClassCastException if the layout's root element changes class.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_logbook, null, false);
        return new ActivityLogbookBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.loadingBar),
                root.findViewById(R.id.swipeRefresh),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.addButton));
    }
}
