/*
 * Inflates activity_chat and keeps five views in final fields: the toolbar, the message list, the
 * text input, and two image buttons for attaching and sending.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of ChatActivity (layout activity_chat). */
public final class ChatBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar toolbar;
    public final RecyclerView messagesRecycler;
    public final ImageButton attachButton;
    public final EditText messageInput;
    public final ImageButton sendButton;

    private ChatBinding(View root) {
        // rootView is private and reached only through getRoot. The cast fails at inflate time if
        // the layout's top element is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.messagesRecycler = root.findViewById(R.id.messagesRecycler);
        this.attachButton = root.findViewById(R.id.attachButton);
        // Typed as a plain EditText, so any EditText subclass in the layout satisfies the cast.
        this.messageInput = root.findViewById(R.id.messageInput);
        this.sendButton = root.findViewById(R.id.sendButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChatBinding inflate(LayoutInflater inflater) {
        return new ChatBinding(inflater.inflate(R.layout.activity_chat, null, false));
    }
}
