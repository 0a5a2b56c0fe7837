/*
 * Catches uncaught coroutine failures for the diagnosis screen. When a coroutine whose context
 * holds this element throws, the handler ignores the context and exception and posts a
 * TaskRunnable with code 20 to the activity's UI thread.
 */
package com.elravan.app;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import tasks.TaskRunnable;

/**
 * Coroutine-context exception handler, registered under CoroutineExceptionHandler.Key.
 */
public final class DiagnosisExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final DiagnosisActivity activity;

    public DiagnosisExceptionHandler(DiagnosisActivity diagnosisActivity) {
        super(CoroutineExceptionHandler.Key);
        this.activity = diagnosisActivity;
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable throwable) {
        this.activity.runOnUiThread(new TaskRunnable(this.activity, 20));
    }
}
