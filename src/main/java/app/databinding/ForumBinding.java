/*
 * Inflates the forum screen's layout and keeps typed references to its views. inflate builds the
 * view tree without a parent, and the private constructor casts the root and looks up each child
 * once by id. Callers set the activity's content to getRoot() and then use the public fields
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of ForumActivity (layout activity_forum). */
public final class ForumBinding {
    public final CoordinatorLayout root;
    public final MaterialToolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final FloatingActionButton fabCreatePost;

    /**
     * Each findViewById runs only once, here. An id missing from the layout leaves its field null,
     * and a root that is not a CoordinatorLayout throws ClassCastException.
     */
    private ForumBinding(View root) {
        this.root = (CoordinatorLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.fabCreatePost = root.findViewById(R.id.fabCreatePost);
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ForumBinding inflate(LayoutInflater inflater) {
        return new ForumBinding(inflater.inflate(R.layout.activity_forum, null, false));
    }
}
