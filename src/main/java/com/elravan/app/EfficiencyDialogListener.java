/*
 * Rates air-conditioner cooling from two temperatures typed into a dialog. It subtracts the vent
 * reading from the ambient reading and maps the difference to 100, 80, 50 or 20 percent. The
 * result is shown by making the result card visible, filling the efficiency and status texts, and
 * showing a toast. All the views are captured when the listener is built, so they must exist by
 * then.
 */
package com.elravan.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;

import kotlin.text.StringsKt;

public final class EfficiencyDialogListener implements DialogInterface.OnClickListener {

    public final EditText ambientTempInput;
    public final EditText ventTempInput;
    public final MaterialCardView resultCard;
    public final TextView efficiencyText;
    public final TextView statusText;
    public final DashboardActivity activity;

    public EfficiencyDialogListener(EditText ambientTempInput, EditText ventTempInput, MaterialCardView materialCardView, TextView efficiencyText, TextView statusText, DashboardActivity dashboardActivity) {
        this.ambientTempInput = ambientTempInput;
        this.ventTempInput = ventTempInput;
        this.resultCard = materialCardView;
        this.efficiencyText = efficiencyText;
        this.statusText = statusText;
        this.activity = dashboardActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String ambientText = this.ambientTempInput.getText().toString();
        Double parsedAmbient = StringsKt.toDoubleOrNull(ambientText);
        // Unparsed input falls back to 30 for ambient and 10 for vent, giving a difference of 20
        // and 100%.
        double ambientTemp = parsedAmbient != null ? parsedAmbient.doubleValue() : 30.0d;
        String ventText = this.ventTempInput.getText().toString();
        Double parsedVent = StringsKt.toDoubleOrNull(ventText);
        // Each field falls back on its own, so ambient 35 with a blank vent gives 35 - 10 = 25.
        double difference = ambientTemp - (parsedVent != null ? parsedVent.doubleValue() : 10.0d);
        // Bounds are inclusive and checked from the top: 12 or more gives 100, 8 up to 12 gives
        // 80, 5 up to 8 gives 50, and anything lower gives 20, including a negative difference
        // when the vent is warmer. For example, 30 and 21 differ by 9, which gives 80.
        int efficiency = difference >= 12.0d ? 100 : difference >= 8.0d ? 80 : difference >= 5.0d ? 50 : 20;
        this.resultCard.setVisibility(View.VISIBLE);
        this.efficiencyText.setText("Efficiency: " + efficiency + "%");
        // The message is picked from the same efficiency value, so each of the four levels has its
        // own text.
        this.statusText.setText(efficiency == 100 ? "Hali: Safi Sana! Inapooza vizuri mno." : efficiency == 80 ? "Hali: Nzuri. Inapooza vizuri." : efficiency == 50 ? "Hali: Wastani. Inahitaji service hivi karibuni." : "Hali: MBAYA. Inahitaji service au gesi sasa hivi.");
        Toast.makeText(this.activity, "AC Efficiency: " + efficiency + "%", Toast.LENGTH_LONG).show();
    }
}
