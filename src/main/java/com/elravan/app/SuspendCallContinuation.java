/*
 * Continuation object for ChatViewModel.requestAiReply. It stores the resumed value and re-enters
 * that method with itself, so the method can continue from the label saved here.
 */
package com.elravan.app;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public ChatViewModel L$0;
    public Object result;
    public final ChatViewModel outer;
    public int label;

    public SuspendCallContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.outer = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        int label = this.label;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label = label | Integer.MIN_VALUE;
        return this.outer.requestAiReply(null, this);
    }
}
