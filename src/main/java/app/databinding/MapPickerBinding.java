/*
 * Inflates the map-picker screen and looks up its osmdroid MapView and confirm button once,
 * keeping the FrameLayout root private behind getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;

import org.osmdroid.views.MapView;

/** The views of MapPickerActivity (layout activity_map_picker). */
public final class MapPickerBinding {
    private final FrameLayout rootView;
    public final MapView mapView;
    public final MaterialButton confirmButton;

    private MapPickerBinding(View root) {
        this.rootView = (FrameLayout) root;
        // Null if activity_map_picker has no mapView id; every later call on the map would then
        // throw NullPointerException.
        this.mapView = root.findViewById(R.id.mapView);
        this.confirmButton = root.findViewById(R.id.confirmButton);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MapPickerBinding inflate(LayoutInflater inflater) {
        return new MapPickerBinding(inflater.inflate(R.layout.activity_map_picker, null, false));
    }
}
