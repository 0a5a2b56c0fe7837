/*
 * Coroutine body that appends one vertical bar for a recorded amplitude to a waveform strip and
 * drops the oldest bar, so the strip stays bounded. Each bar is 5 px wide with 1 px side margins,
 * and its height is scaled from the amplitude. It is drawn in solid purple while the activity is
 * recording and in translucent purple otherwise. It changes views, so it must run on the main
 * thread.
 */
package com.elravan.app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WaveBarAdder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int amplitude;
    public final SautiMasterActivity activity;
    public final LinearLayout layout;

    public WaveBarAdder(LinearLayout linearLayout, SautiMasterActivity sautiMasterActivity, int amplitude, Continuation continuation) {
        super(2, continuation);
        this.layout = linearLayout;
        this.activity = sautiMasterActivity;
        this.amplitude = amplitude;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WaveBarAdder(this.layout, this.activity, this.amplitude, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WaveBarAdder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ViewGroup vg = this.layout;
        // Keep only the most recent 50 bars
        if (vg.getChildCount() > 50) {
            vg.removeViewAt(0);
        }
        View view = new View(this.activity);
        // Scale the 16-bit amplitude to a bar height between 10 and 150
        int height = RangesKt.coerceIn((int) (this.amplitude / 32768.0F * 150), 10, 150);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(5, height);
        layoutParams.setMargins(1, 0, 1, 0);
        view.setLayoutParams(layoutParams);
        String hex = "#9D50BB";
        if (!this.activity.isRecording()) {
            // Alpha 4D makes bars added while not recording translucent.
            hex = "#4D9D50BB";
        }
        view.setBackgroundColor(Color.parseColor(hex));
        vg.addView(view);
        return Unit.INSTANCE;
    }
}
