/*
 * Stand-in for the update-checker library (not served by any registry): offers the update in a
 * dialog when the given version is above the installed versionCode; its button opens the URL.
 */
package com.loveplusplus.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public class UpdateChecker {
    public static void checkForDialog(FragmentActivity activity, UpdateParams params) {
        int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (params.version <= installed) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(params.update_message)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.url))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
