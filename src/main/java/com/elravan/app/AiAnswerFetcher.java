/*
 * Coroutine body that posts the stored question to the AI worker URL read from app resources and
 * resolves to the answer string. It resolves to null when the request throws, returns a
 * non-success status or has no body. create copies the question into a fresh instance, and invoke
 * starts it at once with the given scope and continuation.
 */
package com.elravan.app;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Response;

public final class AiAnswerFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String question;

    public AiAnswerFetcher(String question, Continuation continuation) {
        super(2, continuation);
        this.question = question;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AiAnswerFetcher(this.question, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AiAnswerFetcher) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String answer = null;
        try {
            // execute() runs the request synchronously, so it blocks whichever thread resumes this
            // body until the response arrives.
            Response<AiWorkerResponse> response = ApiProvider.getApi().askAiWorker(ApiProvider.appContext.getString(R.string.ai_worker_url), new AiWorkerRequest(this.question)).execute();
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
