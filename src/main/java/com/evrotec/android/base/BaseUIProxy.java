/*
 * Gives a screen helper that shows dialogs, toasts, notifications, a spinner and remote images,
 * and runs work off the main thread with results returned on it. Methods that touch views check
 * isUiThread and re-enter through invokeUi when called from another thread. The execute overloads
 * move work to runInBackground when called on the main thread. The Action and Func forms show the
 * shared progressBar while the work runs. Success or error callbacks go through autoInvokeUi, and
 * those forms hide the spinner in a finally block.
 */
package com.evrotec.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evrotec.android.common.R;
import cn.evrotec.android.common.util.ScreenUtils;
import cn.evrotec.android.common.util.ToastUtils;

import com.evrotec.android.message.ResultException;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.springframework.web.client.RestClientException;

/**
 * The context and activity fields are filled from the Context this bean is bound to. activity
 * stays null when that Context is not an Activity, and then the findViewById calls in showProgress
 * and hideProgress throw inside their try blocks and are swallowed.
 */
@EBean
public class BaseUIProxy {

    public void setExceptionListener(onExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public interface onExceptionListener {
        void onException(Exception ex);
    }

    /**
     * Optional hook told of each Exception passed to error(Exception) before the toast is shown;
     * null means no hook.
     */
    private onExceptionListener exceptionListener;

    /**
     * The spinner shared by showProgress and hideProgress; null means none is attached, so
     * repeated showProgress calls reuse one view rather than stacking new ones.
     */
    protected ProgressBar progressBar = null;

    @SystemService
    NotificationManager notificationManager;

    @RootContext
    Context context;
    @RootContext
    Activity activity;

    public void alert(String message) {
        // Off the main thread the call re-posts itself through invokeUi and returns, so the dialog
        // is only built on the UI thread.
        if (!isUiThread()) {
            invokeUi(() -> {
                alert(message);
            });
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Title and button label are fixed strings; the button has no listener, so pressing it
        // just dismisses the dialog.
        builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public void ok_cancel(String message, final DialogInterface.OnClickListener ok_listener, final DialogInterface.OnClickListener cancel_listener) {
        autoInvokeUi(() -> {
            ToastUtils.ok_cancel(context, message, ok_listener, cancel_listener);
        });
    }

    @AfterInject
    void afterInject() {

    }

    public void showNotification(Intent intent, String title, String content, int icon) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent from an earlier
        // call has its extras replaced by this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent);
        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id means each new notification replaces the previous one posted by this method
        // instead of adding another.
        notificationManager.notify(153, notification);
    }

    public void message(final String msg) {
        autoInvokeUi(() -> {
            ToastUtils.Message(msg);
        });
    }

    public void error(String ex) {
        autoInvokeUi(() -> {
            ToastUtils.Message(ex);
        });

    }

    /**
     * Checks the failure in order. A RestClientException gives a fixed retry message. A
     * ResultException, or one set as the direct cause, gives its own message. Anything else gives
     * its message, or toString when that is null; for example new IllegalStateException() with no
     * message yields "java.lang.IllegalStateException".
     */
    String getExceptionMessage(Exception ex) {
        String ret = ex instanceof RestClientException
                ? "网络异常，请重试"
                : ex instanceof ResultException
                ? ex.getMessage()
                : ex.getCause() instanceof ResultException
                ? ex.getCause().getMessage()
                : ex.getMessage() == null
                ? ex.toString()
                : ex.getMessage()
                ;
        return ret;
    }

    /**
     * The listener runs first, on the caller's thread, and the toast follows whether or not a
     * listener is set.
     */
    public void error(Exception ex) {
        if (this.exceptionListener != null) {
            this.exceptionListener.onException(ex);
        }
        String message = getExceptionMessage(ex);
        error(message);
    }

    public void showProgress() {
        if (!isUiThread()) {
            invokeUi(() -> {
                showProgress();
            });
            return;
        }
        try {
            // An existing bar is just made visible again; otherwise a large spinner is centred in
            // the activity's content frame and kept in progressBar.
            if ((context != null)) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    return;
                }
                FrameLayout rootContainer = activity.findViewById(android.R.id.content);
                if (rootContainer == null) {
                    return;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                progressBar.setLayoutParams(lp);
                rootContainer.addView(progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public boolean isUiThread() {
        // True only when the current thread's Looper is the main Looper; a thread with no Looper
        // gets null here and so counts as background.
        return (Looper.myLooper() == Looper.getMainLooper());
    }


    public void hideProgress() {
        if (!isUiThread()) {
            invokeUi(() -> {
                hideProgress();
            });
            return;
        }
        try {
            if (context != null) {
                if (progressBar != null) {
                    // progressBar is cleared only after removal, so if the content frame cannot be
                    // found the hidden bar stays attached and is reused by the next showProgress.
                    progressBar.setVisibility(View.GONE);
                    FrameLayout rootContainer = activity.findViewById(android.R.id.content);
                    if (rootContainer == null) {
                        return;
                    }
                    rootContainer.removeView(progressBar);
                    progressBar = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @UiThread
    public void invokeUi(Runnable runnable) {
        runnable.run();
    }


    public void autoInvokeUi(Runnable runnable) {
        // Runs inline when already on the main thread, which avoids a post and keeps the call
        // synchronous.
        if (isUiThread()) {
            runnable.run();
        } else {
            invokeUi(runnable);
        }
    }

    @Background
    public void runInBackground(Runnable runnable) {
        runnable.run();
    }


    public void autoRunInBackground(Runnable runnable) {
        // The mirror of autoInvokeUi: only main-thread calls are moved off the main thread, while
        // callers already in the background keep their thread and block until the runnable ends.
        if (isUiThread()) {
            runInBackground(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Runs the action on the current thread, then delivers onSuccess, or onError when one is
     * given, on the main thread; the finally hides the spinner whether the action returns or
     * throws.
     */
    private void executeInternal(Action action, final Runnable onSuccess, final ActionNoException<Exception> onError) {
        try {
            showProgress();
            action.execute();
            autoInvokeUi(() -> {
                onSuccess.run();
            });
        } catch (final Exception ex) {
            if (onError != null) {
                autoInvokeUi(() -> {
                    onError.execute(ex);
                });
            }
        } finally {
            hideProgress();
        }
    }

    public void execute(final Action action, final Runnable onSuccess, final ActionNoException<Exception> onError) {
        // Called from the main thread, the work moves to the background; from any other thread it
        // runs synchronously there.
        if (isUiThread()) {
            runInBackground(() -> {
                executeInternal(action, onSuccess, onError);
            });
        } else {
            executeInternal(action, onSuccess, onError);
        }

    }


    @SuppressWarnings("unchecked")
    private <T> void executeInternal(Func<T> action, final Action2NoException<T> onSuccess, final ActionNoException<Exception> onError) {
        showProgress();
        try {
            final T result = action.execute();
            autoInvokeUi(() -> {
                onSuccess.execute(result);
            });
        } catch (final Exception ex) {
            if (onError != null) {
                autoInvokeUi(() -> {
                    onError.execute(ex);
                });
            }
        } finally {
            hideProgress();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Func<T> action, final Action2NoException<T> onSuccess, final ActionNoException<Exception> onError) {
        if (isUiThread()) {
            runInBackground(() -> {
                executeInternal(action, onSuccess, onError);

            });
        } else {
            executeInternal(action, onSuccess, onError);
        }
    }

    /**
     * Unlike the other overloads this shows no spinner; the task gets onSuccess or onError and
     * then onFinish, each on the main thread and posted in that order.
     */
    private <T> void executeInternal(ExecuteTask<T> task) {
        try {
            final T result = task.execute();
            if (!isUiThread()) {
                invokeUi(() -> {
                    task.onSuccess(result);
                });
            } else {
                task.onSuccess(result);
            }
        } catch (final Exception ex) {
            autoInvokeUi(() -> {
                task.onError(ex);
            });
        } finally {
            // onFinish always runs on the UI thread, whatever the outcome
            autoInvokeUi(() -> {
                task.onFinish();
            });
        }
    }

    public <T> void execute(final ExecuteTask<T> task) {
        if (isUiThread()) {
            runInBackground(() -> {
                executeInternal(task);

            });
        } else {
            executeInternal(task);
        }

    }

    public void picassoImage(ImageView imageView, String url, int w1, int h1) {
        // A null URL, or one of five characters or fewer, is treated as absent and gets the
        // placeholder without any load; for example "" and "http:" both take this path.
        if ((url == null) || (url.length() <= 5)) {
            imageView.setImageResource(R.drawable.empty_user);
            return;
        }
        // w1 and h1 go through ScreenUtils.dpToPx and are cast to int, dropping any fraction,
        // before Picasso resizes the image to fit inside that box.
        int w = (int) ScreenUtils.dpToPx(context, w1);
        int h = (int) ScreenUtils.dpToPx(context, h1);
        try {
            Picasso.with(context).load(url)
                    .error(R.drawable.empty_user)
                    .placeholder(R.drawable.empty_user)
                    .resize(w, h)
                    .centerInside()
                    .into(imageView);
        } catch (Exception ex) {
            // Load errors are only printed; the same placeholder also serves as the error image.
            ex.printStackTrace();
        }
    }
}
