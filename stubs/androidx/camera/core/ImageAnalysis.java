/*
 * Stand-in for CameraX's ImageAnalysis (androidx.camera, not served by any registry here): once bound
 * and while its lifecycle is started, it gives its analyzer, on the analyzer's executor, a frame made
 * from the placeholder image every 100 ms, but only after the previous frame was closed (frames
 * arriving meanwhile are dropped, as with STRATEGY_KEEP_ONLY_LATEST).
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        /** The stand-in always keeps only the latest frame. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private static final long FRAME_INTERVAL_MS = 100;

    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private volatile boolean frameOpen;
    private LifecycleOwner owner;
    private Bitmap frame;
    private Handler handler;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (owner == null) return;
            Executor e = executor;
            Analyzer a = analyzer;
            if (a != null && e != null && !frameOpen
                    && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                frameOpen = true;
                ImageProxy image = new FrameProxy(frame);
                e.execute(() -> a.analyze(image));
            }
            // Keeps rescheduling until unbindStandIn even if the owner is destroyed, whereas
            // CameraX unbinds use cases when their lifecycle is destroyed.
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public void bindStandIn(LifecycleOwner owner, Bitmap frame) {
        unbindStandIn();
        this.owner = owner;
        this.frame = frame;
        handler = new Handler(Looper.getMainLooper());
        handler.post(tick);
    }

    @Override
    public void unbindStandIn() {
        if (handler != null) handler.removeCallbacks(tick);
        owner = null;
    }

    private final class FrameProxy implements ImageProxy {
        private final Bitmap bitmap;
        private final PlaneProxy[] planes;
        private boolean closed;

        FrameProxy(Bitmap bitmap) {
            this.bitmap = bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cw = (w + 1) / 2;
            int ch = (h + 1) / 2;
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            byte[] y = new byte[w * h];
            byte[] u = new byte[cw * ch];
            byte[] v = new byte[cw * ch];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int c = argb[row * w + col];
                    int r = (c >> 16) & 0xFF;
                    int g = (c >> 8) & 0xFF;
                    int b = c & 0xFF;
                    y[row * w + col] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                    if (row % 2 == 0 && col % 2 == 0) {
                        int i = (row / 2) * cw + col / 2;
                        u[i] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                        v[i] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    }
                }
            }
            planes = new PlaneProxy[] {plane(y, w), plane(u, cw), plane(v, cw)};
        }

        private int clamp(int value) {
            return Math.max(0, Math.min(255, value));
        }

        private PlaneProxy plane(byte[] bytes, int rowStride) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            return new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public synchronized void close() {
            if (closed) return;
            closed = true;
            frameOpen = false;
        }

        @Override
        public int getWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getHeight() {
            return bitmap.getHeight();
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public Bitmap toBitmap() {
            // Gives a copy of the source bitmap, not a conversion of the planes as CameraX's
            // toBitmap does, so it has none of the YUV rounding.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
