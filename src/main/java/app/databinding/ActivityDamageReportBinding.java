/*
 * Wraps the activity_damage_report layout but keeps only its LinearLayout root. No child views are
 * looked up, so any access to them must go through getRoot(). inflate creates the tree without
 * attaching it to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elravan.app.R;

/** The views of DamageReportActivity (layout activity_damage_report). */
public final class ActivityDamageReportBinding {
    public final LinearLayout root;

    public ActivityDamageReportBinding(LinearLayout root) {
        this.root = root;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityDamageReportBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_damage_report, null, false);
        return new ActivityDamageReportBinding(root);
    }
}
