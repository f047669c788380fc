/*
 * Stand-in for the customer-service SDK's yes/no prompt (not served by any registry): yes reports
 * option 0, no option 1.
 */
package com.qiyukf.unicorn.widget.a;

import android.app.AlertDialog;
import android.content.Context;

public class e {
    public interface a {
        void a(int option);
    }

    public static void a(Context context, String title, String message, String yes, String no, boolean cancelable, a listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(yes, (dialog, which) -> listener.a(0))
                .setNegativeButton(no, (dialog, which) -> listener.a(1))
                .show();
    }
}
