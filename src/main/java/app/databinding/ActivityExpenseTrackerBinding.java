/*
 * Holds the expense tracker screen's views: the total text, a progress bar, a SwipeRefreshLayout
 * around the RecyclerView list, and the add button. inflate builds activity_expense_tracker once
 * and finds each child by id. It passes them to the constructor, which stores them unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of ExpenseTrackerActivity (layout activity_expense_tracker). */
public final class ActivityExpenseTrackerBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView totalText;
    /**
     * SaveExpenseClickListener makes this bar VISIBLE through the activity's binding just before
     * it sends the addExpense request.
     */
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final MaterialButton addButton;

    public ActivityExpenseTrackerBinding(LinearLayout root, Toolbar toolbar, TextView totalText, ProgressBar progressBar, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, MaterialButton addButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.totalText = totalText;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityExpenseTrackerBinding inflate(LayoutInflater inflater) {
        // Each lookup's type is inferred from the constructor parameter it fills, so a layout view
        // of another class throws ClassCastException here.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_expense_tracker, null, false);
        return new ActivityExpenseTrackerBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.totalText),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.swipeRefresh),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.addButton));
    }
}
