/*
 * Inflates activity_brand_specialists and holds its toolbar, list and a text view, all in final
 * fields set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of BrandSpecialistsActivity (layout activity_brand_specialists). */
public final class BrandSpecialistsBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;
    public final TextView stateView;

    private BrandSpecialistsBinding(View root) {
        // The layout's top element must be a LinearLayout or this cast fails when inflate runs.
        // getRoot returns this same object.
        this.rootView = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.stateView = root.findViewById(R.id.stateView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BrandSpecialistsBinding inflate(LayoutInflater inflater) {
        return new BrandSpecialistsBinding(inflater.inflate(R.layout.activity_brand_specialists, null, false));
    }
}
