/*
 * Stand-in for CameraX's Preview (androidx.camera, not served by any registry here): once bound, it
 * hands the placeholder frame to its surface provider (a PreviewView shows it) on the main thread.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

public final class Preview extends UseCase {
    /** Where the picture goes. The stand-in hands over the frame itself rather than a Surface request. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Bitmap frame);
    }

    /**
     * CameraX's Builder also takes options such as setTargetRotation; this one only builds.
     */
    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }

    private SurfaceProvider surfaceProvider;
    private Bitmap frame;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        show();
    }

    @Override
    public void bindStandIn(LifecycleOwner owner, Bitmap frame) {
        this.frame = frame;
        show();
    }

    @Override
    public void unbindStandIn() {
        frame = null;
    }

    private void show() {
        SurfaceProvider provider = surfaceProvider;
        Bitmap bitmap = frame;
        if (provider != null && bitmap != null) {
            new Handler(Looper.getMainLooper()).post(() -> provider.onSurfaceRequested(bitmap));
        }
    }
}
