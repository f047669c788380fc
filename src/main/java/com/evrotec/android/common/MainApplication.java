package com.evrotec.android.common;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for the static helpers and receives crashes
 * from CrashHandler.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Called by CrashHandler with an uncaught throwable, before the default handler runs.
     */
    public void onCrash(Throwable ex) {
    }
}
