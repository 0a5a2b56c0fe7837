/*
 * Inflates the video screen and looks up the Media3 PlayerView, a progress bar, a back button and
 * a quality button once. The FrameLayout root is public and is also what getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.media3.ui.PlayerView;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

/** The views of VideoPlayerActivity (layout activity_video_player). */
public final class VideoPlayerBinding {
    public final FrameLayout root;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final ImageButton backButton;
    public final MaterialButton qualityButton;

    private VideoPlayerBinding(View root) {
        this.root = (FrameLayout) root;
        // The PlayerView is only looked up here; no player is attached to it, so it shows nothing
        // until one is set.
        this.playerView = root.findViewById(R.id.playerView);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.backButton = root.findViewById(R.id.backButton);
        this.qualityButton = root.findViewById(R.id.qualityButton);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater) {
        return new VideoPlayerBinding(inflater.inflate(R.layout.activity_video_player, null, false));
    }
}
