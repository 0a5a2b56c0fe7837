/*
 * Inflates activity_customer_profile and holds the toolbar, a photo image, and the name and phone
 * shown as TextViews rather than input fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravan.app.R;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of CustomerProfileActivity (layout activity_customer_profile). */
public final class CustomerProfileBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar toolbar;
    public final ImageView photoImage;
    public final TextView nameText;
    public final TextView phoneText;

    private CustomerProfileBinding(View root) {
        // Throws ClassCastException at inflate if the layout root is no longer a LinearLayout.
        // rootView is then reachable only through getRoot.
        this.rootView = (LinearLayout) root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.photoImage = root.findViewById(R.id.photoImage);
        this.nameText = root.findViewById(R.id.nameText);
        this.phoneText = root.findViewById(R.id.phoneText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomerProfileBinding inflate(LayoutInflater inflater) {
        return new CustomerProfileBinding(inflater.inflate(R.layout.activity_customer_profile, null, false));
    }
}
