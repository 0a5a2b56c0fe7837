/*
 * Binds one comment row. inflate builds item_forum_comment under the given parent, and the private
 * constructor casts the root to LinearLayout and resolves the avatar image and the name, content
 * and time text views once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;

/** A comment row of CommentsBottomSheet (layout item_forum_comment). */
public final class ItemForumCommentBinding {
    public final LinearLayout root;
    public final ImageView imgCommenter;
    public final TextView txtCommenterName;
    public final TextView txtCommentContent;
    public final TextView txtCommentTime;

    private ItemForumCommentBinding(View root) {
        this.root = (LinearLayout) root;
        this.imgCommenter = root.findViewById(R.id.imgCommenter);
        this.txtCommenterName = root.findViewById(R.id.txtCommenterName);
        this.txtCommentContent = root.findViewById(R.id.txtCommentContent);
        this.txtCommentTime = root.findViewById(R.id.txtCommentTime);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Pass attachToParent false when the row is added afterwards, so the returned view is the new
     * row. With true, the parent comes back and the cast applies to it instead.
     */
    public static ItemForumCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemForumCommentBinding(inflater.inflate(R.layout.item_forum_comment, parent, attachToParent));
    }
}
