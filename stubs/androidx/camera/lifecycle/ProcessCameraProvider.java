/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera, not served by any registry here):
 * there is no camera; binding use cases to a lifecycle feeds them a placeholder frame (a plain
 * 640x480 bitmap) until unbindAll() or the lifecycle's end.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private static final int PLACEHOLDER_COLOR = 0xFF607D8B;

    private final List<UseCase> bound = new ArrayList<>();
    private Bitmap placeholder;

    private ProcessCameraProvider() {
    }

    /**
     * The context is ignored and the future is already done; CameraX's may still be starting up.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * The selector is ignored, where CameraX throws when no camera matches it; nothing is
     * returned, not a Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind use cases to a destroyed lifecycle");
        }
        if (placeholder == null) {
            placeholder = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            placeholder.eraseColor(PLACEHOLDER_COLOR);
        }
        for (UseCase useCase : useCases) {
            useCase.bindStandIn(owner, placeholder);
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    useCase.unbindStandIn();
                    bound.remove(useCase);
                }
            }
        });
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.unbindStandIn();
        bound.clear();
    }
}
