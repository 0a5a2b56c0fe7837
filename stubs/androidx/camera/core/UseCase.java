/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here): what a camera use case
 * (Preview, ImageAnalysis) is to the ProcessCameraProvider stand-in, which binds it to a lifecycle
 * and to the placeholder frame that stands for the camera's picture.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

public abstract class UseCase {
    /** Stand-in hook: the use case starts working on the frame while owner is started. */
    public abstract void bindStandIn(LifecycleOwner owner, Bitmap frame);

    /** Stand-in hook: the use case stops. */
    public abstract void unbindStandIn();
}
