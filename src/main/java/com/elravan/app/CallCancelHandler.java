package com.elravan.app;

import okhttp3.Call;

// Cancels the HTTP call when the awaiting coroutine is cancelled
public final class CallCancelHandler implements P4.l {
    public final int kind;
    public final Call call;

    public CallCancelHandler(Call call, int i) {
        this.kind = i;
        this.call = call;
    }

    @Override
    public final Object invoke(Object cause) {
        Call call = this.call;
        // Every kind cancels the call the same way; the cause argument is never read.
        switch (this.kind) {
            case 0:
                call.cancel();
                break;
            case 1:
                call.cancel();
                break;
            default:
                call.cancel();
                break;
        }
        return B4.z_2.a;
    }
}
