/*
 * Holds the views of one video card. There is no inflate method, so the creating code finds the
 * card, the thumbnail, the progress bar and three text views, and passes them in.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** A video card with its watch progress (layout item_video_card). */
public final class ItemVideoCardBinding {
    public final MaterialCardView root;
    public final ImageView imgVideoThumbnail;
    /**
     * This class never sets the bar's maximum or progress; that is left to the code that binds the
     * card.
     */
    public final ProgressBar progressContinue;
    public final TextView txtVideoBrand;
    public final TextView txtVideoTitle;
    public final TextView txtWatchedBadge;

    public ItemVideoCardBinding(MaterialCardView root, ImageView imgVideoThumbnail, ProgressBar progressContinue,
            TextView txtVideoBrand, TextView txtVideoTitle, TextView txtWatchedBadge) {
        this.root = root;
        this.imgVideoThumbnail = imgVideoThumbnail;
        this.progressContinue = progressContinue;
        this.txtVideoBrand = txtVideoBrand;
        this.txtVideoTitle = txtVideoTitle;
        this.txtWatchedBadge = txtWatchedBadge;
    }

    public MaterialCardView getRoot() {
        return root;
    }
}
