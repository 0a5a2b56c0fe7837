package com.elravan.app;

import androidx.lifecycle.Observer;

/**
 * Holds no fields; onChanged only reads AiFundiActivity.STATIC_INIT.
 */
public final class AiResponseObserver implements Observer {
    public AiResponseObserver() {
        super();
    }

    @Override
    public final void onChanged(Object value) {
        // The observed value is not used
        int unused = AiFundiActivity.STATIC_INIT;
    }
}
