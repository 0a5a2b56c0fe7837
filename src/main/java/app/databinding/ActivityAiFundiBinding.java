/*
 * Groups the chat screen's views under one object built from the activity_ai_fundi layout: the
 * message list, progress bar, voice and send buttons and the text input. inflate creates the tree
 * and finds every child by id. The constructor keeps them in final fields, so each binding stays
 * tied to one view tree for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

/** The views of AiFundiActivity (layout activity_ai_fundi). */
public final class ActivityAiFundiBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final ImageButton voiceButton;
    public final EditText messageInput;
    public final ImageButton sendButton;

    /**
     * Public, so a binding can also be built from views that already exist. The arguments are
     * stored exactly as given, nulls included.
     */
    public ActivityAiFundiBinding(LinearLayout root, Toolbar toolbar, RecyclerView recyclerView, ProgressBar progressBar, ImageButton voiceButton, EditText messageInput, ImageButton sendButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.voiceButton = voiceButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAiFundiBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_ai_fundi, null, false);
        return new ActivityAiFundiBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.progressBar),
                root.findViewById(R.id.voiceButton),
                root.findViewById(R.id.messageInput),
                root.findViewById(R.id.sendButton));
    }
}
