/*
 * Inflates activity_wiring_pdf and holds four views as final fields: the back button, a progress
 * bar, an error text and the page list. This gives a screen both a loading view and a failure view
 * alongside its content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_wiring_pdf.xml: its root and the views the code looks up. */
public final class ActivityWiringPdfBinding {
    private final LinearLayout rootView;
    public final MaterialButton btnBack;
    public final ProgressBar progressBar;
    public final TextView errorText;
    public final RecyclerView pdfPages;

    private ActivityWiringPdfBinding(View root) {
        // Throws ClassCastException during inflate if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.errorText = root.findViewById(R.id.errorText);
        // Like the other lookups, this yields null if the layout has no view with this id.
        this.pdfPages = root.findViewById(R.id.pdfPages);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWiringPdfBinding inflate(LayoutInflater inflater) {
        return new ActivityWiringPdfBinding(inflater.inflate(R.layout.activity_wiring_pdf, null, false));
    }
}
