/*
 * Cancellation callback that cancels the held OkHttp call whenever it is invoked.
 */
package com.elravan.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

// Cancels the HTTP call when the awaiting coroutine is cancelled
public final class CallCancelHandler implements Function1<Throwable, Unit> {
    public final int kind;
    public final Call call;

    public CallCancelHandler(Call call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        Call call = this.call;
        // All three branches do the same thing, so kind does not change the outcome, and the cause
        // argument is ignored, including when it is null.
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
        // Returning Unit meets the Function1 contract.
        return Unit.INSTANCE;
    }
}
