/*
 * Inflates the regions screen's layout with no parent and collects its toolbar and list. The
 * constructor only stores what it is given, so inflate is the usual way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

public final class LoanRegionsBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    /**
     * The toolbar and the list of the regions screen, found in its layout.
     */
    public LoanRegionsBinding(LinearLayout layout, Toolbar toolbar, RecyclerView recyclerView) {
        this.root = layout;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public static LoanRegionsBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout or this cast throws.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.loan_regions, null, false);
        return new LoanRegionsBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.recyclerView));
    }
}
