/*
 * Binds one forum post card. inflate builds item_forum_post under the given parent, and the
 * private constructor resolves the author header, the content text, the image area with its
 * shimmer placeholder, the like and comment buttons and the top-comments container once. Code
 * binding posts can then reuse these fields for each item without repeating lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** A post row of ForumActivity (layout item_forum_post). */
public final class ItemForumPostBinding {
    public final MaterialCardView root;
    public final ImageView imgForumUser;
    public final TextView txtForumUserName;
    public final TextView txtForumDate;
    public final ImageButton btnPostOptions;
    public final TextView txtForumContent;
    public final FrameLayout layoutPostImage;
    /**
     * A Shimmer layout from the Facebook shimmer library, looked up like the other views. This
     * class never starts or stops its animation; that is left to the code that binds the row.
     */
    public final ShimmerFrameLayout shimmerForumPost;
    public final ImageView imgForumPost;
    public final MaterialButton btnLikeForum;
    public final MaterialButton btnCommentForum;
    /**
     * Typed as a LinearLayout so comment views can be added to it as children. This class never
     * adds or removes any.
     */
    public final LinearLayout containerTopComments;
    public final TextView txtViewAllComments;

    /**
     * The twelve lookups run once per inflation. A missing id leaves that field null rather than
     * failing here, while a root that is not a card throws ClassCastException.
     */
    private ItemForumPostBinding(View root) {
        this.root = (MaterialCardView) root;
        this.imgForumUser = root.findViewById(R.id.imgForumUser);
        this.txtForumUserName = root.findViewById(R.id.txtForumUserName);
        this.txtForumDate = root.findViewById(R.id.txtForumDate);
        this.btnPostOptions = root.findViewById(R.id.btnPostOptions);
        this.txtForumContent = root.findViewById(R.id.txtForumContent);
        this.layoutPostImage = root.findViewById(R.id.layoutPostImage);
        this.shimmerForumPost = root.findViewById(R.id.shimmerForumPost);
        this.imgForumPost = root.findViewById(R.id.imgForumPost);
        this.btnLikeForum = root.findViewById(R.id.btnLikeForum);
        this.btnCommentForum = root.findViewById(R.id.btnCommentForum);
        this.containerTopComments = root.findViewById(R.id.containerTopComments);
        this.txtViewAllComments = root.findViewById(R.id.txtViewAllComments);
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static ItemForumPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemForumPostBinding(inflater.inflate(R.layout.item_forum_post, parent, attachToParent));
    }
}
