/*
 * Holds the chat history screen's views under a toolbar: a Shimmer placeholder, a state text and
 * the RecyclerView list. inflate builds activity_chat_history once and passes the children it
 * finds to the constructor, which only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/** The views of ChatHistoryActivity (layout activity_chat_history). */
public final class ActivityChatHistoryBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ShimmerFrameLayout shimmerView;
    public final TextView stateView;
    public final RecyclerView listView;

    public ActivityChatHistoryBinding(LinearLayout root, Toolbar toolbar, ShimmerFrameLayout shimmerView, TextView stateView, RecyclerView listView) {
        this.root = root;
        this.toolbar = toolbar;
        this.shimmerView = shimmerView;
        this.stateView = stateView;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityChatHistoryBinding inflate(LayoutInflater inflater) {
        // findViewById searches the whole tree below this root and returns the first view with the
        // id, or null when none has it. That null is stored unchanged.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_chat_history, null, false);
        return new ActivityChatHistoryBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.shimmerView),
                root.findViewById(R.id.stateView),
                root.findViewById(R.id.listView));
    }
}
