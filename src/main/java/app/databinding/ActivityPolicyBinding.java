/*
 * Holds the policy screen's views: three text inputs and an action button under a toolbar. inflate
 * builds activity_policy, finds each child by id and hands them to the constructor, which keeps
 * them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.elravan.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** The views of PolicyActivity (layout activity_policy): type, provider and expiry date. */
public final class ActivityPolicyBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    /**
     * The three inputs share the TextInputEditText type, so swapping primaryField, secondaryField
     * and tertiaryField in the inflate call would still compile. Their order there must match the
     * constructor's.
     */
    public final TextInputEditText primaryField;
    public final TextInputEditText secondaryField;
    public final TextInputEditText tertiaryField;
    public final MaterialButton actionButton;

    public ActivityPolicyBinding(LinearLayout root, Toolbar toolbar, TextInputEditText primaryField, TextInputEditText secondaryField, TextInputEditText tertiaryField, MaterialButton actionButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.primaryField = primaryField;
        this.secondaryField = secondaryField;
        this.tertiaryField = tertiaryField;
        this.actionButton = actionButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityPolicyBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout unattached, so the activity
        // must add getRoot() itself.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_policy, null, false);
        return new ActivityPolicyBinding(root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.primaryField),
                root.findViewById(R.id.secondaryField),
                root.findViewById(R.id.tertiaryField),
                root.findViewById(R.id.actionButton));
    }
}
