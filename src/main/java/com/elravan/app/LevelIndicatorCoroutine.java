/*
 * Runs as a Kotlin coroutine body. invoke builds a fresh instance through create, then runs
 * invokeSuspend once, which finishes without suspending. Each bar is a View 5 pixels wide with
 * 1-pixel side margins and the height given at construction. It is solid gold while the activity
 * is recording and the same gold with reduced alpha otherwise. Since it adds views, it has to run
 * on the main thread.
 */
package com.elravan.app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Appends one level bar to the indicator, dropping the oldest once there are more than 50.
public final class LevelIndicatorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LinearLayout layout;
    public final SautiMasterActivity activity;
    public final int height;

    public LevelIndicatorCoroutine(LinearLayout linearLayout, SautiMasterActivity sautiMasterActivity, int height, Continuation continuation) {
        super(2, continuation);
        this.layout = linearLayout;
        this.activity = sautiMasterActivity;
        this.height = height;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new LevelIndicatorCoroutine(this.layout, this.activity, this.height, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made on every call, so the incoming arguments serve only as the scope
        // and continuation.
        LevelIndicatorCoroutine coroutine = (LevelIndicatorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Unit is returned directly because the body completes in one pass without suspending.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        ResultKt.throwOnFailure(obj);
        LinearLayout linearLayout = this.layout;
        // The check runs before the add, so the bar count settles at 51: with 50 bars nothing is
        // removed and the add makes 51, and with 51 one is removed and one added.
        if (linearLayout.getChildCount() > 50) {
            linearLayout.removeViewAt(0);
        }
        SautiMasterActivity sautiMasterActivity = this.activity;
        View view = new View(sautiMasterActivity);
        // Width 5 and the height are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(5, this.height);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(1, 0, 1, 0);
        view.setLayoutParams(layoutParams);
        // Recording state is read when each bar is made, so a bar keeps the colour it was added
        // with.
        view.setBackgroundColor(Color.parseColor(sautiMasterActivity.isRecording() ? "#FFD700" : "#4DFFD700"));
        linearLayout.addView(view);
        return Unit.INSTANCE;
    }
}
