/*
 * Holds the providers screen's views. inflate builds the layout with no parent and finds the
 * toolbar, region label and list inside it, then the constructor stores all four.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

public final class LoanProvidersBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView regionLabel;
    public final RecyclerView recyclerView;

    public LoanProvidersBinding(LinearLayout root, Toolbar toolbar, TextView regionLabel, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.regionLabel = regionLabel;
        this.recyclerView = recyclerView;
    }

    public static LoanProvidersBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is not attached yet, so the caller must add it, and the
        // layout's root must be a LinearLayout or this cast throws.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.loan_providers, null, false);
        return new LoanProvidersBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.regionLabel),
                root.findViewById(R.id.recyclerView));
    }
}
