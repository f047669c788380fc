/*
 * Chains a process-wide uncaught-exception handler. getInstance installs it once and keeps
 * whatever default handler was set before. Each crash then goes to the application's onCrash and
 * afterwards to that earlier handler.
 */
package com.evrotec.android.common;

/**
 * Uncaught-exception handler that hands the throwable to MainApplication.onCrash, then to the
 * handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * Construction installs the handler as a side effect, so the synchronized lazy getInstance
     * keeps it from being installed twice.
     */
    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The context is null if a crash happens before MainApplication.onCreate, and onCrash is
        // then skipped.
        MainApplication app = (MainApplication) MainApplication.getContext();
        if (app != null) {
            app.onCrash(ex);
        }
        // Without an earlier handler, nothing runs after onCrash.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
