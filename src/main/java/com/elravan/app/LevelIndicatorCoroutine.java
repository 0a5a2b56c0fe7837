package com.elravan.app;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// Appends one level bar to the indicator, dropping the oldest once there are more than 50.
public final class LevelIndicatorCoroutine extends H4.i_2 implements P4.p_2 {
    public final LinearLayout layout;
    public final SautiMasterActivity activity;
    public final int height;

    public LevelIndicatorCoroutine(LinearLayout linearLayout, SautiMasterActivity sautiMasterActivity, int i, F4.d_2 continuation) {
        super(2, continuation);
        this.layout = linearLayout;
        this.activity = sautiMasterActivity;
        this.height = i;
    }

    @Override // H4.i_2
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        SautiMasterActivity sautiMasterActivity = this.activity;
        int i = this.height;
        return new LevelIndicatorCoroutine(this.layout, sautiMasterActivity, i, continuation);
    }

    @Override // P4.p_2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body immediately and always returns the unit value.
        LevelIndicatorCoroutine coroutine = (LevelIndicatorCoroutine) create((Y4.F_2) obj, (F4.d_2) obj2);
        B4.z_2 unit = B4.z_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // H4.i_2
    public final Object invokeSuspend(Object obj) {
        U4.p_2.J(obj);
        LinearLayout linearLayout = this.layout;
        // Checked before adding, so the count settles at 51: at 51 one is removed, then one added.
        if (linearLayout.getChildCount() > 50) {
            linearLayout.removeViewAt(0);
        }
        SautiMasterActivity sautiMasterActivity = this.activity;
        View view = new View(sautiMasterActivity);
        // Sizes are pixels: 5 wide plus 1 each side, so 7 per bar and 357 for 51 bars.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(5, this.height);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(1, 0, 1, 0);
        view.setLayoutParams(layoutParams);
        // Inactive bars use the same gold with alpha 0x4D, 77 of 255, about 30%.
        view.setBackgroundColor(Color.parseColor(sautiMasterActivity.isActive ? "#FFD700" : "#4DFFD700"));
        linearLayout.addView(view);
        return B4.z_2.a;
    }
}
