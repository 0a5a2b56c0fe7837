/*
 * Inflates the spare-parts screen and looks up its toolbar, four filter fields (free text, brand,
 * model, year), the refreshable list and a progress bar once. The CoordinatorLayout root is a
 * public field and is also what getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of SparePartsActivity (layout activity_spare_parts). */
public final class SparePartsBinding {
    public final CoordinatorLayout root;
    public final MaterialToolbar toolbar;
    public final EditText searchInput;
    public final EditText brandInput;
    public final EditText modelInput;
    /**
     * A plain EditText like the other filters; this class sets no input type or filter on it.
     */
    public final EditText yearInput;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    private SparePartsBinding(View root) {
        this.root = (CoordinatorLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.brandInput = root.findViewById(R.id.brandInput);
        this.modelInput = root.findViewById(R.id.modelInput);
        this.yearInput = root.findViewById(R.id.yearInput);
        // The order of the lookups does not matter, since each one searches the whole tree from
        // root.
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static SparePartsBinding inflate(LayoutInflater inflater) {
        return new SparePartsBinding(inflater.inflate(R.layout.activity_spare_parts, null, false));
    }
}
