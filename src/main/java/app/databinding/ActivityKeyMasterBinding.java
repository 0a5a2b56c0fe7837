/*
 * Wraps activity_key_master inside a ScrollView root: a brand card with logo and name, a mode
 * RadioGroup with its label, five action buttons and a log text. inflate builds the tree, and the
 * private constructor resolves each view by id once. So the binding can only come from inflate,
 * and its views never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_key_master.xml: its root and the views the code looks up. */
public final class ActivityKeyMasterBinding {
    private final ScrollView rootView;
    public final MaterialButton btnBack;
    public final LinearLayout brandCard;
    public final ImageView brandLogoImage;
    public final TextView brandNameText;
    public final RadioGroup modeGroup;
    public final TextView modeLabel;
    public final MaterialButton btnConnect;
    public final MaterialButton btnReadId;
    public final MaterialButton btnProgramKey;
    public final MaterialButton btnProgramRemote;
    public final MaterialButton btnEraseKeys;
    public final TextView logText;

    /**
     * The root cast to ScrollView and every lookup run here. A root of another class, or a view
     * whose class differs from its field, throws ClassCastException, and an absent id leaves its
     * field null.
     */
    private ActivityKeyMasterBinding(View root) {
        this.rootView = (ScrollView) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.brandCard = root.findViewById(R.id.brandCard);
        this.brandLogoImage = root.findViewById(R.id.brandLogoImage);
        this.brandNameText = root.findViewById(R.id.brandNameText);
        this.modeGroup = root.findViewById(R.id.modeGroup);
        this.modeLabel = root.findViewById(R.id.modeLabel);
        this.btnConnect = root.findViewById(R.id.btnConnect);
        this.btnReadId = root.findViewById(R.id.btnReadId);
        this.btnProgramKey = root.findViewById(R.id.btnProgramKey);
        this.btnProgramRemote = root.findViewById(R.id.btnProgramRemote);
        this.btnEraseKeys = root.findViewById(R.id.btnEraseKeys);
        this.logText = root.findViewById(R.id.logText);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Each call makes a new, unattached tree and a new binding.
     */
    public static ActivityKeyMasterBinding inflate(LayoutInflater inflater) {
        return new ActivityKeyMasterBinding(inflater.inflate(R.layout.activity_key_master, null, false));
    }
}
