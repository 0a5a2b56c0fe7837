/*
 * Inflates the rental-categories screen and looks up only its toolbar and RecyclerView, exposing
 * the LinearLayout root as a field and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of RentalCategoriesActivity (layout activity_rental_categories). */
public final class RentalCategoriesBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;

    private RentalCategoriesBinding(View root) {
        // Throws ClassCastException unless activity_rental_categories has a LinearLayout at its
        // top.
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        // RentalCarListBinding looks up the same recyclerView id, but each binding searches only
        // its own tree.
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RentalCategoriesBinding inflate(LayoutInflater inflater) {
        return new RentalCategoriesBinding(inflater.inflate(R.layout.activity_rental_categories, null, false));
    }
}
