package com.elravan.app;

import androidx.lifecycle.Observer;

/**
 * Holds no fields and does nothing with the reply.
 */
public final class AiResponseObserver implements Observer {
    public AiResponseObserver() {
        super();
    }

    @Override
    public final void onChanged(Object value) {
        // The observed value is not used
    }
}
