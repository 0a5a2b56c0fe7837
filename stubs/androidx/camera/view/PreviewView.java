/*
 * Stand-in for CameraX's PreviewView (androidx.camera, not served by any registry here): a plain
 * FrameLayout that shows, as its background, the frame a bound Preview hands to its surface
 * provider.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    /**
     * Only this inflation constructor exists; CameraX's also has PreviewView(Context).
     */
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return frame -> setBackground(new BitmapDrawable(getResources(), frame));
    }
}
