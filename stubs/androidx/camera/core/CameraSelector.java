/*
 * Stand-in for CameraX's CameraSelector (androidx.camera, not served by any registry here): which
 * camera to bind; both show the same placeholder frame in the ProcessCameraProvider stand-in.
 */
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Holds no lens facing, unlike CameraX's DEFAULT constants.
     */
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
