/*
 * Inflates the in-app browser screen and looks up its toolbar, progress bar, WebView, loading
 * layout and fullscreen container once. The LinearLayout root is exposed as a field and through
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of WebViewActivity (layout activity_web_view). */
public final class WebViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final LinearLayout loadingLayout;
    public final FrameLayout fullscreenContainer;

    private WebViewBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.progressBar = root.findViewById(R.id.progressBar);
        // The WebView comes out of inflation with its default settings; nothing here enables
        // JavaScript or sets a client.
        this.webView = root.findViewById(R.id.webView);
        this.loadingLayout = root.findViewById(R.id.loadingLayout);
        // Each field type must match the view's tag in the layout, FrameLayout here, or the
        // assignment throws ClassCastException.
        this.fullscreenContainer = root.findViewById(R.id.fullscreenContainer);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return new WebViewBinding(inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
