/*
 * Wraps the image preview layout. inflate builds it without a parent, and the constructor resolves
 * the preview image and the close button once. The root stays private and is reached through
 * getRoot().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elravan.app.R;

/** The views of ImagePreviewActivity (layout activity_image_preview). */
public final class ImagePreviewBinding {
    private final FrameLayout rootView;
    public final ImageView previewImage;
    public final ImageButton closeButton;

    private ImagePreviewBinding(View root) {
        this.rootView = (FrameLayout) root;
        this.previewImage = root.findViewById(R.id.previewImage);
        this.closeButton = root.findViewById(R.id.closeButton);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes from the XML are ignored, because
     * LayoutInflater needs a parent to build layout params.
     */
    public static ImagePreviewBinding inflate(LayoutInflater inflater) {
        return new ImagePreviewBinding(inflater.inflate(R.layout.activity_image_preview, null, false));
    }
}
