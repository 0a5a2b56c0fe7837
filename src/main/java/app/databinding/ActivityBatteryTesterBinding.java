/*
 * Wraps the activity_battery_tester layout: three text inputs, an analyze button and a result card
 * with battery, alternator and advice texts, all inside a ScrollView root. inflate builds the
 * tree, and the private constructor resolves each view by id once. Each view goes into a final
 * field for the activity to read and write.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of activity_battery_tester.xml: its root and the views the code looks up. */
public final class ActivityBatteryTesterBinding {
    /**
     * Private and typed as ScrollView, so it is reachable only through getRoot. The constructor's
     * cast fails if the layout's root element is any other class.
     */
    private final ScrollView rootView;
    public final MaterialButton btnBack;
    public final TextInputEditText batteryInput;
    public final TextInputEditText crankInput;
    public final TextInputEditText alternatorInput;
    public final MaterialButton btnAnalyze;
    public final MaterialCardView resultCard;
    public final TextView batteryResultText;
    public final TextView alternatorResultText;
    public final TextView adviceText;

    private ActivityBatteryTesterBinding(View root) {
        this.rootView = (ScrollView) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.batteryInput = root.findViewById(R.id.batteryInput);
        this.crankInput = root.findViewById(R.id.crankInput);
        this.alternatorInput = root.findViewById(R.id.alternatorInput);
        this.btnAnalyze = root.findViewById(R.id.btnAnalyze);
        this.resultCard = root.findViewById(R.id.resultCard);
        this.batteryResultText = root.findViewById(R.id.batteryResultText);
        this.alternatorResultText = root.findViewById(R.id.alternatorResultText);
        this.adviceText = root.findViewById(R.id.adviceText);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The tree is inflated with no parent and is not attached, so the activity must still pass
     * getRoot() to setContentView or similar.
     */
    public static ActivityBatteryTesterBinding inflate(LayoutInflater inflater) {
        return new ActivityBatteryTesterBinding(inflater.inflate(R.layout.activity_battery_tester, null, false));
    }
}
