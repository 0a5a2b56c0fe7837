/*
 * Inflates the splash layout and keeps only its LinearLayout root. No child view is looked up, so
 * a caller that needs one must search getRoot itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;

/** The views of SplashActivity (layout activity_splash). */
public final class SplashBinding {
    private final LinearLayout rootView;

    private SplashBinding(View root) {
        this.rootView = (LinearLayout) root;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return new SplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
