package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of CustomerProfileActivity (layout activity_customer_profile). */
public final class CustomerProfileBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar toolbar;

    private CustomerProfileBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomerProfileBinding inflate(LayoutInflater inflater) {
        return new CustomerProfileBinding(inflater.inflate(R.layout.activity_customer_profile, null, false));
    }
}
