package com.elravan.app;

import android.view.View;

public final class DashboardClickListener3 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
