/*
 * Lazily builds one AppManager_ per process, injects the preferences, the REST client proxy and
 * the UI proxy, then runs afterInject.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;

import com.evrotec.android.base.BaseUIProxy_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppManager_ extends AppManager {
    private Context context_;
    private static AppManager_ instance_;

    private AppManager_(Context context) {
        context_ = context;
    }

    public static AppManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while the bean is built, so that
            // construction registers with no view, then restores the previous notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the singleton holds no Activity.
            instance_ = new AppManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        appPrefSetting = new AppPrefSetting_(context_);
        restClientProxy = RestClientProxy_.getInstance_(context_);
        uiProxy = BaseUIProxy_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
