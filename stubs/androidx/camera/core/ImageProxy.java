/*
 * Stand-in for CameraX's ImageProxy (androidx.camera, not served by any registry here): one frame
 * given to an ImageAnalysis analyzer, in YUV_420_888 (planes Y, U, V, one byte a pixel), made from
 * the placeholder frame. The next frame comes only after this one is closed.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    /**
     * Unlike CameraX's, this PlaneProxy has no getPixelStride().
     */
    interface PlaneProxy {
        int getRowStride();

        ByteBuffer getBuffer();
    }

    @Override
    void close();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    Bitmap toBitmap();
}
