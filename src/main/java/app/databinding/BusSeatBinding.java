/*
 * Inflates activity_bus_seat and keeps its toolbar, editLayoutButton and seatsRecycler in final
 * fields, found once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** The views of BusSeatActivity (layout activity_bus_seat). */
public final class BusSeatBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final MaterialButton editLayoutButton;
    public final RecyclerView seatsRecycler;

    private BusSeatBinding(View root) {
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.editLayoutButton = root.findViewById(R.id.editLayoutButton);
        // findViewById returns the first match in the tree, so a second view with this id in the
        // layout would be ignored, and a missing id leaves the field null.
        this.seatsRecycler = root.findViewById(R.id.seatsRecycler);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusSeatBinding inflate(LayoutInflater inflater) {
        return new BusSeatBinding(inflater.inflate(R.layout.activity_bus_seat, null, false));
    }
}
