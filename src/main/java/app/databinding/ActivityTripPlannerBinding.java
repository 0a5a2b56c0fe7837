/*
 * Inflates activity_trip_planner and looks up its two buttons and the route text, keeping them in
 * final fields so the screen code never searches the tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_trip_planner.xml: its root and the views the code looks up. */
public final class ActivityTripPlannerBinding {
    private final LinearLayout rootView;
    public final MaterialButton startButton;
    public final MaterialButton endButton;
    public final TextView routeText;

    private ActivityTripPlannerBinding(View root) {
        // Requires a LinearLayout at the top of the layout; any other root type fails this cast
        // when inflate runs.
        this.rootView = (LinearLayout) root;
        this.startButton = root.findViewById(R.id.startButton);
        this.endButton = root.findViewById(R.id.endButton);
        this.routeText = root.findViewById(R.id.routeText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTripPlannerBinding inflate(LayoutInflater inflater) {
        return new ActivityTripPlannerBinding(inflater.inflate(R.layout.activity_trip_planner, null, false));
    }
}
