package com.elravan.app;

import retrofit2.Response;

/**
 * Sends question to askAi and returns the answer as the coroutine result, or null.
 */
public final class AiAnswerFetcher extends H4.i_2 implements P4.p_2 {
    public final String question;

    public AiAnswerFetcher(String str, F4.d_2 continuation) {
        super(2, continuation);
        this.question = str;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        return new AiAnswerFetcher(this.question, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AiAnswerFetcher) this.create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        String answer = null;
        try {
            // execute() blocks this thread until the HTTP response arrives.
            Response<AiWorkerResponse> response = ApiProvider.getApi().askAi(new AiWorkerRequest(this.question)).execute();
            // Non-2xx responses and empty bodies also leave answer null, so callers must handle
            // null.
            if (response.isSuccessful()) {
                AiWorkerResponse body = response.body();
                if (body != null) {
                    answer = body.getAnswer();
                }
            }
        } catch (Exception e) {
            // Any failure yields a null answer
        }
        return answer;
    }
}
