/*
 * Inflates activity_wiring_hub and keeps its back button and list in final fields; the private
 * constructor means every instance comes from inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_wiring_hub.xml: its root and the views the code looks up. */
public final class ActivityWiringHubBinding {
    private final LinearLayout rootView;
    public final MaterialButton btnBack;
    public final RecyclerView wiringList;

    private ActivityWiringHubBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.wiringList = root.findViewById(R.id.wiringList);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWiringHubBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root comes back detached, and its own layout_ attributes are
        // not applied until it is added to a parent.
        return new ActivityWiringHubBinding(inflater.inflate(R.layout.activity_wiring_hub, null, false));
    }
}
