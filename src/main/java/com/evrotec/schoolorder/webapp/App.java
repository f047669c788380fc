/*
 * Sets up the Android application once, on creation: it registers the default icon sets, sends
 * exceptions reported by the UI proxy to the app manager's error log tagged "error", and stores
 * itself for static access. Crashes are logged with the tag "crash" through the proxy's background
 * runner. The crash handler and player SDK start only in the main process, found by matching the
 * current PID against running processes.
 */
package com.evrotec.schoolorder.webapp;

import android.app.ActivityManager;
import android.content.Context;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;
import com.evrotec.android.base.BaseUIProxy;
import com.evrotec.android.common.CrashHandler;
import com.evrotec.android.common.MainApplication;
import com.evrotec.schoolorder.rest.AppManager;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class App extends MainApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static App instance;
    public static App getInstance() { return instance; }

    @Bean
    AppManager appManager;

    @Bean
    BaseUIProxy baseUIProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceProvider.registerDefaultIconSets();
        baseUIProxy.setExceptionListener((exception) -> appManager.logError(exception, "error"));
        instance = this;
        initLeTV();
    }

    @Override
    public void onCrash(Throwable ex) {
        baseUIProxy.runInBackground(() -> appManager.logError(ex, "crash"));
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }


    public void initLeTV() {
        // 仅在主进程中初始化崩溃处理器和乐视云播放器
        String processName = getProcessName(this,
                android.os.Process.myPid());
        // A null result from getProcessName makes equals return false, so setup is skipped rather
        // than failing.
        if (getApplicationInfo().packageName.equals(processName)) {
            CrashHandler.getInstance();

            LeCloudPlayerConfig.getInstance().setPrintSdcardLog(true)
                    .setIsApp().setUseLiveToVod(true);
            LeCloudProxy.init(getApplicationContext());
        }
    }

    /**
     * 根据PID拿到进程的名称
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        // Null is returned both here and when no entry matches the PID.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
