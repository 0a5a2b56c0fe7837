/*
 * Wraps the activity_diagnosis layout, the largest here. It covers the connection choice by radio
 * buttons, an IP address input, connect and Bluetooth buttons, a live data list, a scan with its
 * progress and the dtc result and actions, and a details card with the VIN and voltage texts.
 * inflate builds the tree and passes its ScrollView root to the private constructor, which
 * resolves all twenty-four child views by id once. The fields are final, so the activity holds one
 * fixed set of views for the binding's whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravan.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding of activity_diagnosis.xml: its root and the views the code looks up. */
public final class ActivityDiagnosisBinding {
    private final ScrollView rootView;
    public final MaterialButton btnBack;
    public final TextView statusText;
    public final RadioGroup connectionGroup;
    /**
     * The three RadioButton fields are looked up separately from connectionGroup, and this class
     * does not tie them to it. Any link between them comes from the layout alone.
     */
    public final RadioButton rbBluetooth;
    public final RadioButton rbWifi;
    public final RadioButton rbUsb;
    /**
     * wifiLayout and dtcActions are LinearLayout groups, so setting the visibility of one affects
     * every view inside it.
     */
    public final LinearLayout wifiLayout;
    public final EditText ipAddressInput;
    public final MaterialButton bluetoothButton;
    public final TextView deviceText;
    public final TextView instrumentText;
    public final MaterialButton connectButton;
    public final MaterialButton btnHardwareInfo;
    public final RecyclerView liveDataList;
    public final MaterialButton scanButton;
    public final ProgressBar scanProgress;
    public final TextView dtcResultText;
    public final LinearLayout dtcActions;
    public final MaterialButton btnClearCodes;
    public final MaterialButton btnToggleDetails;
    public final MaterialCardView cardDetails;
    public final TextView vinText;
    public final TextView voltageText;
    public final TextView tvManualValue;

    /**
     * Every lookup takes its type from the field it fills. A layout view of a different class
     * throws ClassCastException during inflate, while an id absent from the layout leaves its
     * field null.
     */
    private ActivityDiagnosisBinding(View root) {
        this.rootView = (ScrollView) root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.statusText = root.findViewById(R.id.statusText);
        this.connectionGroup = root.findViewById(R.id.connectionGroup);
        this.rbBluetooth = root.findViewById(R.id.rbBluetooth);
        this.rbWifi = root.findViewById(R.id.rbWifi);
        this.rbUsb = root.findViewById(R.id.rbUsb);
        this.wifiLayout = root.findViewById(R.id.wifiLayout);
        this.ipAddressInput = root.findViewById(R.id.ipAddressInput);
        this.bluetoothButton = root.findViewById(R.id.bluetoothButton);
        this.deviceText = root.findViewById(R.id.deviceText);
        this.instrumentText = root.findViewById(R.id.instrumentText);
        this.connectButton = root.findViewById(R.id.connectButton);
        this.btnHardwareInfo = root.findViewById(R.id.btnHardwareInfo);
        this.liveDataList = root.findViewById(R.id.liveDataList);
        this.scanButton = root.findViewById(R.id.scanButton);
        this.scanProgress = root.findViewById(R.id.scanProgress);
        this.dtcResultText = root.findViewById(R.id.dtcResultText);
        this.dtcActions = root.findViewById(R.id.dtcActions);
        this.btnClearCodes = root.findViewById(R.id.btnClearCodes);
        this.btnToggleDetails = root.findViewById(R.id.btnToggleDetails);
        this.cardDetails = root.findViewById(R.id.cardDetails);
        this.vinText = root.findViewById(R.id.vinText);
        this.voltageText = root.findViewById(R.id.voltageText);
        this.tvManualValue = root.findViewById(R.id.tvManualValue);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the tree stays unattached until the activity shows getRoot().
     */
    public static ActivityDiagnosisBinding inflate(LayoutInflater inflater) {
        return new ActivityDiagnosisBinding(inflater.inflate(R.layout.activity_diagnosis, null, false));
    }
}
