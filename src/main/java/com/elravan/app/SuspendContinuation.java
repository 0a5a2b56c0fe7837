/*
 * Keeps the context, key and state of a suspended ImageUtils.runWithErrorReport call; resuming
 * re-enters that method with this object.
 */
package com.elravan.app;

import android.content.Context;

public final class SuspendContinuation extends H4.c_2 {
    public Context context;
    public String key;
    public Object result;
    public int state;
    public final ImageUtils owner;

    public SuspendContinuation(ImageUtils imageUtils, F4.d_2 continuation) {
        super(continuation);
        this.owner = imageUtils;
    }

    @Override // H4.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of state is set before re-entry, and the other arguments are null, so the
        // method has to rely on this object's fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.runWithErrorReport(null, null, null, this);
    }
}
