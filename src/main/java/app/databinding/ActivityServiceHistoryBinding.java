/*
 * Holds the views of the service history screen: the list, the text view shown beside it and the
 * toolbar. inflate builds the tree and looks each view up, while the public constructor lets a
 * caller assemble an instance from views it already has.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

/** The views of ServiceHistoryActivity (layout activity_service_history). */
public final class ActivityServiceHistoryBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView emptyView;
    public final RecyclerView recyclerView;

    /**
     * Stores the arguments as given, with no null checks, so any view passed as null stays null in
     * its field.
     */
    public ActivityServiceHistoryBinding(LinearLayout root, Toolbar toolbar, TextView emptyView, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityServiceHistoryBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_service_history, null, false);
        return new ActivityServiceHistoryBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.emptyView),
                root.findViewById(R.id.recyclerView));
    }
}
