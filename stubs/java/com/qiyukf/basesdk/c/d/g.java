/*
 * Stand-in for the customer-service SDK's toast helper (not served by any registry).
 */
package com.qiyukf.basesdk.c.d;

import android.widget.Toast;

import com.qiyukf.unicorn.d_2;

public class g {
    public static void a(String text) {
        Toast.makeText(d_2.context(), text, Toast.LENGTH_SHORT).show();
    }
}
