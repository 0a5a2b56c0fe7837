package com.elravan.app;

import coroutine.ContextElementBase;
import coroutine.ExecutionContext;
import jobs.ExceptionHandler;
import jobs.ExceptionHandlerKey;
import runnables.ActivityRunnable;

/**
 * Coroutine-context exception handler, registered under ExceptionHandlerKey.
 */
public final class DiagnosisExceptionHandler extends ContextElementBase implements ExceptionHandler {
    public final DiagnosisActivity activity;

    public DiagnosisExceptionHandler(DiagnosisActivity diagnosisActivity) {
        super(ExceptionHandlerKey.INSTANCE);
        this.activity = diagnosisActivity;
    }

    @Override // jobs.ExceptionHandler
    public final void handleException(ExecutionContext context, Throwable throwable) {
        DiagnosisActivity diagnosisActivity = this.activity;
        // The handler is not assumed to run on the main thread, so the activity's reaction is
        // posted to the UI thread.
        diagnosisActivity.runOnUiThread(new ActivityRunnable(diagnosisActivity, 22));
    }
}
