package app.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ToolbarListBinding {
    public final Toolbar toolbar;
    public final RecyclerView listRecycler;

    /**
     * The two overloads are chosen by root type. Both drop the root, and they take the toolbar and
     * the list in opposite orders.
     */
    public ToolbarListBinding(LinearLayout layout, Toolbar toolbar, RecyclerView listRecycler) {
        this.toolbar = toolbar;
        this.listRecycler = listRecycler;
    }

    public ToolbarListBinding(CoordinatorLayout layout, RecyclerView listRecycler, Toolbar toolbar) {
        this.listRecycler = listRecycler;
        this.toolbar = toolbar;
    }
}
