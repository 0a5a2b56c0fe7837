package com.elravan.app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Coroutine body that appends one bar for amplitude to layout each time it runs.
 */
public final class WaveBarAdder extends H4.i_2 implements P4.p_2 {
    public final int amplitude;
    public final SautiMasterActivity activity;
    public final LinearLayout layout;

    public WaveBarAdder(LinearLayout linearLayout, SautiMasterActivity sautiMasterActivity, int i, F4.d_2 continuation) {
        super(2, continuation);
        this.layout = linearLayout;
        this.activity = sautiMasterActivity;
        this.amplitude = i;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        SautiMasterActivity sautiMasterActivity = this.activity;
        return new WaveBarAdder(this.layout, sautiMasterActivity, this.amplitude, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WaveBarAdder) create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        ViewGroup vg = this.layout;
        // Keep only the most recent 50 bars
        if (vg.getChildCount() > 50) {
            vg.removeViewAt(0);
        }
        View view = new View(this.activity);
        // Scale the 16-bit amplitude to a bar height between 10 and 150
        int height = z5.f_2.i((int) (this.amplitude / 32768.0F * 150), 10, 150);
        // Width 5 and margins 1 are pixels, so each bar takes 7 pixels.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(5, height);
        layoutParams.setMargins(1, 0, 1, 0);
        view.setLayoutParams(layoutParams);
        String hex = "#9D50BB";
        // When inactive, the same colour is drawn with alpha 0x4D.
        if (!this.activity.isActive) {
            hex = "#4D9D50BB";
        }
        view.setBackgroundColor(Color.parseColor(hex));
        vg.addView(view);
        return B4.z_2.a;
    }
}
