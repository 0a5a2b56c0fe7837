/*
 * Sets up process-wide state once, when the application starts: a default crash handler, the
 * osmdroid map configuration, AppUtils, and the context held by ApiProvider. The osmdroid settings
 * are loaded from stored preferences first, so the thread count and paths set afterwards replace
 * any stored values.
 */
package com.elravan.app;

import android.app.Application;
import android.content.Context;

import org.osmdroid.config.Configuration;

import util.AppUtils;

public final class FundiApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        // Global crash handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        Context ctx = getApplicationContext();
        // Initialize OSMDroid Configuration
        Configuration.getInstance().load(ctx,
                ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", MODE_PRIVATE));

        // Set User Agent
        Configuration.getInstance().setUserAgentValue(getPackageName());

        // Tile download threads and storage paths
        Configuration.getInstance().setTileDownloadThreads((short) 2);
        // Both the base path and the tile cache point at the app's private files directory.
        Configuration.getInstance().setOsmdroidBasePath(ctx.getFilesDir());
        Configuration.getInstance().setOsmdroidTileCache(ctx.getFilesDir());

        // Initialize global app utils
        AppUtils.setup(this);
        // Stores the application context, not an Activity, so this static field holds nothing tied
        // to a screen's lifetime.
        ApiProvider.appContext = getApplicationContext();
    }
}
