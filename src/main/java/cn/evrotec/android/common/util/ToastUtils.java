/*
 * Shows short messages to the user: a toast through the stored application context, or a
 * two-button confirmation dialog on a caller's context.
 */
package cn.evrotec.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotec.android.common.MainApplication;

public class ToastUtils {
    /**
     * A short toast on the application context.
     */
    public static void Message(String message) {
        // Relies on MainApplication.onCreate having stored the context, so no activity is needed
        // to call it.
        Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An OK/Cancel dialog; either listener may be null.
     */
    public static void ok_cancel(Context context, String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Needs an activity context because a dialog is shown; a null listener leaves that button
        // only closing the dialog.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }
}
