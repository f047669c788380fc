/*
 * Static device and app queries with no state beyond a fixed list of su locations. One reads this
 * app's package info through the context that MainApplication stores. Another checks for root by
 * looking for su files, and a third asks whether a GPS location provider exists.
 */
package com.evrotec.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.io.File;

public class AndroidHelper {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /**
     * This app's own PackageInfo, read through the application context.
     */
    public static PackageInfo getPackageInfo() {
        // Works only after MainApplication.onCreate has stored the context.
        Context context = MainApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the running app's own package is not expected to fail, so the checked
            // exception becomes an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device counts as rooted when an su binary stands in one of the usual places.
     */
    public static boolean isRoot(Context context) {
        // Returns at the first path that exists; the context argument is not used.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGPSDevice(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null location service counts as no GPS; this tells whether the GPS provider exists,
        // not whether it is turned on.
        return manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}
