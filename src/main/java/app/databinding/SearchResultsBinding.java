/*
 * Inflates the search-results screen and looks up a toolbar, a progress bar and three
 * header-and-list pairs, one each for mechanics, spare parts and blog posts. Each section
 * therefore has its own header field and its own list field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of SearchResultsActivity (layout activity_search_results). */
public final class SearchResultsBinding {
    /**
     * Kept private and returned only by getRoot.
     */
    private final CoordinatorLayout rootView;
    public final MaterialToolbar toolbar;
    public final ProgressBar progressBar;
    public final TextView mechanicsHeader;
    public final RecyclerView rvMechanics;
    public final TextView sparesHeader;
    public final RecyclerView rvSpares;
    public final TextView blogHeader;
    public final RecyclerView rvBlog;

    private SearchResultsBinding(View root) {
        this.rootView = (CoordinatorLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.progressBar = root.findViewById(R.id.progressBar);
        // A header is paired with its list by naming alone; nothing in the code links the two
        // views.
        this.mechanicsHeader = root.findViewById(R.id.mechanicsHeader);
        this.rvMechanics = root.findViewById(R.id.rvMechanics);
        this.sparesHeader = root.findViewById(R.id.sparesHeader);
        this.rvSpares = root.findViewById(R.id.rvSpares);
        this.blogHeader = root.findViewById(R.id.blogHeader);
        this.rvBlog = root.findViewById(R.id.rvBlog);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SearchResultsBinding inflate(LayoutInflater inflater) {
        return new SearchResultsBinding(inflater.inflate(R.layout.activity_search_results, null, false));
    }
}
