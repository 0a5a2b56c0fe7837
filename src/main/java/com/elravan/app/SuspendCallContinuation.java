package com.elravan.app;

public final class SuspendCallContinuation extends H4.c_2 {
    public ChatViewModel L$0;
    public Object result;
    public final ChatViewModel outer;
    public int label;

    public SuspendCallContinuation(ChatViewModel chatViewModel, F4.d_2 continuation) {
        super(continuation);
        this.outer = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // requestAiReply is re-entered with this continuation, so result must be stored before the
        // call.
        this.result = value;
        int label = this.label;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label = label | Integer.MIN_VALUE;
        return ChatViewModel.requestAiReply(this.outer, null, this);
    }
}
