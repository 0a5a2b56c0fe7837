/*
 * Inflates activity_tracker_hunter and resolves its views into final fields in one pass: a camera
 * preview, magnetic and signal read-outs, a progress indicator, a list, result views and buttons.
 * The private constructor makes inflate the only way in. Callers use getRoot for setContentView
 * and the fields for later updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** Binding of activity_tracker_hunter.xml: its root and the views the code looks up. */
public final class ActivityTrackerHunterBinding {
    private final ScrollView rootView;
    public final MaterialButton btnBack;
    public final MaterialCardView statusCard;
    public final TextView statusText;
    public final TextView threatText;
    /**
     * PreviewView comes from the CameraX view library. This binding only holds it, and nothing
     * here attaches a camera to it.
     */
    public final PreviewView previewView;
    public final ImageView trackerImage;
    public final TextView guideText;
    public final TextView magneticValueText;
    /**
     * Declared as a plain View, so any view type under this id passes the cast, but callers get no
     * subclass methods through this field.
     */
    public final View anomalyIndicator;
    public final MaterialCardView signalCard;
    public final TextView distanceText;
    public final TextView signalStrengthText;
    public final LinearProgressIndicator signalProgress;
    public final RecyclerView trackerList;
    public final MaterialCardView resultCard;
    public final ImageView resultImage;
    public final MaterialButton scanButton;
    public final MaterialButton btnGuide;

    private ActivityTrackerHunterBinding(View root) {
        // Throws ClassCastException if the layout's top element is not a ScrollView.
        this.rootView = (ScrollView) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.statusCard = root.findViewById(R.id.statusCard);
        this.statusText = root.findViewById(R.id.statusText);
        this.threatText = root.findViewById(R.id.threatText);
        this.previewView = root.findViewById(R.id.previewView);
        this.trackerImage = root.findViewById(R.id.trackerImage);
        this.guideText = root.findViewById(R.id.guideText);
        this.magneticValueText = root.findViewById(R.id.magneticValueText);
        this.anomalyIndicator = root.findViewById(R.id.anomalyIndicator);
        this.signalCard = root.findViewById(R.id.signalCard);
        this.distanceText = root.findViewById(R.id.distanceText);
        this.signalStrengthText = root.findViewById(R.id.signalStrengthText);
        this.signalProgress = root.findViewById(R.id.signalProgress);
        this.trackerList = root.findViewById(R.id.trackerList);
        this.resultCard = root.findViewById(R.id.resultCard);
        this.resultImage = root.findViewById(R.id.resultImage);
        this.scanButton = root.findViewById(R.id.scanButton);
        this.btnGuide = root.findViewById(R.id.btnGuide);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityTrackerHunterBinding inflate(LayoutInflater inflater) {
        // Passing no parent inflates a detached tree, so the top element's layout_ attributes are
        // dropped until it is added to a parent.
        return new ActivityTrackerHunterBinding(inflater.inflate(R.layout.activity_tracker_hunter, null, false));
    }
}
