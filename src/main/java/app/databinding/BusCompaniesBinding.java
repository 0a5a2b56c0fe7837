/*
 * Inflates activity_bus_companies and keeps its toolbar and list in final fields, so the screen
 * needs only getRoot and these two references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of BusCompaniesActivity (layout activity_bus_companies). */
public final class BusCompaniesBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;

    private BusCompaniesBinding(View root) {
        // The root field is public as well as returned by getRoot. It is the inflated view cast to
        // LinearLayout, and the cast fails if the layout's top element is another type.
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static BusCompaniesBinding inflate(LayoutInflater inflater) {
        return new BusCompaniesBinding(inflater.inflate(R.layout.activity_bus_companies, null, false));
    }
}
