/*
 * A concrete BaseUIProxy built from a Context: getInstance_ and rebind both run init_, which fills
 * the notification manager, context and activity fields, then calls afterInject. It overrides the
 * two hooks that run inline in the base class, so invokeUi posts to the main thread through
 * UiThreadExecutor and runInBackground queues the runnable on BackgroundExecutor.
 */
package com.evrotec.android.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@SuppressWarnings({
        "unused",
        "all",
        "ignoreAllWarning"
})
public final class BaseUIProxy_
        extends BaseUIProxy {
    private Context context_;

    private BaseUIProxy_(Context context) {
        context_ = context;
        init_();
    }

    public static BaseUIProxy_ getInstance_(Context context) {
        return new BaseUIProxy_(context);
    }

    private void init_() {
        notificationManager = ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE));
        context = context_;
        // activity is set only for an Activity context; otherwise a warning is logged and the
        // field is left as it was, so after rebind it keeps any earlier Activity.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("BaseUIProxy_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity" + " won't be populated");
        }
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void invokeUi(final Runnable runnable) {
        // Posted with an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseUIProxy_.super.invokeUi(runnable);
            }
        }, 0L);
    }

    @Override
    public void runInBackground(final Runnable runnable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BaseUIProxy_.super.runInBackground(runnable);
                } catch (Throwable e) {
                    // Throwables from the task go to the default uncaught exception handler rather
                    // than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
