/*
 * Wraps a blocking Retrofit Call in a two-argument suspend lambda, so a coroutine can run the
 * request and get its Response back as the lambda's result.
 */
package com.elravan.app;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import retrofit2.Call;

public final class ExecuteCallLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Call call;

    public ExecuteCallLambda(Call call, Continuation continuation) {
        super(2, continuation);
        this.call = call;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExecuteCallLambda(this.call, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invocation builds a fresh lambda around the same Call object. Retrofit lets a Call
        // execute only once, so this lambda may be run only once.
        return ((ExecuteCallLambda) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows right away if the coroutine resumed with a failure, before any network work
        // starts.
        ResultKt.throwOnFailure(obj);
        try {
            // Blocks the calling thread until the whole response has arrived.
            return this.call.execute();
        } catch (IOException e) {
            // Propagate the checked IOException unchanged
            throw ExecuteCallLambda.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * E is inferred as RuntimeException at the call site, so no throws clause is needed, yet the
     * thrown object keeps its real IOException type.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
