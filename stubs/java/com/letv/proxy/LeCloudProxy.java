/*
 * Stand-in for the video player SDK's entry point (not served by any registry): init records the
 * application context the players are made on.
 */
package com.letv.proxy;

import android.content.Context;

public class LeCloudProxy {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isInit() {
        return context != null;
    }
}
