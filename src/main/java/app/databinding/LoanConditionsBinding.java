/*
 * Inflates the loan-conditions screen and looks up its toolbar and region label once, when the
 * binding is built. The same root object is reachable both as the public field and through
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of LoanConditionsActivity (layout activity_loan_conditions). */
public final class LoanConditionsBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final TextView regionLabel;

    private LoanConditionsBinding(View root) {
        // Throws ClassCastException unless the layout's top view is a LinearLayout.
        this.root = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.regionLabel = root.findViewById(R.id.regionLabel);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LoanConditionsBinding inflate(LayoutInflater inflater) {
        return new LoanConditionsBinding(inflater.inflate(R.layout.activity_loan_conditions, null, false));
    }
}
