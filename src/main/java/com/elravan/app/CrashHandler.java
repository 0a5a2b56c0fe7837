/*
 * Uncaught-exception handler that logs the crash, relaunches the splash screen with a crash_reset
 * extra, then ends the process.
 */
package com.elravan.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final FundiApp app;

    public CrashHandler(FundiApp application) {
        this.app = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        Log.e("FundiApp", "UNCAUGHT CRASH: " + e.getMessage(), e);
        Context context = this.app;
        // Restart from the splash screen in a fresh task (NEW_TASK | CLEAR_TASK)
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("crash_reset", true);
        // The activity has to be started before System.exit(1) stops the process; the throw after
        // exit only runs if exit returns, and it keeps the method from completing normally.
        context.startActivity(intent);
        System.exit(1);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
