/*
 * Inflates activity_create_post and binds its toolbar, the text input and four more views of fixed
 * types: a LinearLayout, an ImageView, a ProgressBar and a MaterialButton. Each view is looked up
 * once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** The views of CreatePostActivity; the generic names are the ones its handlers use (layout activity_create_post). */
public final class CreatePostBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final EditText contentInput;
    /**
     * Each field uses the R.id of the same name, so renaming an id in the layout also requires
     * changing the matching R.id reference here, or the build fails.
     */
    public final LinearLayout fifthView;
    public final ImageView fourthView;
    public final ProgressBar progressView;
    public final MaterialButton leadView;

    private CreatePostBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.contentInput = root.findViewById(R.id.contentInput);
        this.fifthView = root.findViewById(R.id.fifthView);
        this.fourthView = root.findViewById(R.id.fourthView);
        this.progressView = root.findViewById(R.id.progressView);
        // Last lookup. Any of these ids missing from the layout leaves its field null, and nothing
        // here checks for that.
        this.leadView = root.findViewById(R.id.leadView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CreatePostBinding inflate(LayoutInflater inflater) {
        return new CreatePostBinding(inflater.inflate(R.layout.activity_create_post, null, false));
    }
}
