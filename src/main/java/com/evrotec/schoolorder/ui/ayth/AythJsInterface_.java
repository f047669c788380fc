/*
 * Builds an AythJsInterface for one context and fills its helper fields. getInstance_ creates a
 * new object on every call, so each screen that asks for one gets its own bridge.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.content.Context;
import android.util.Log;

import com.evrotec.android.base.BaseActivity;
import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RestClientProxy_;

public final class AythJsInterface_ extends AythJsInterface {
    private Context context_;

    private AythJsInterface_(Context context) {
        context_ = context;
        init_();
    }

    public static AythJsInterface_ getInstance_(Context context) {
        return new AythJsInterface_(context);
    }

    private void init_() {
        appPrefSetting = new AppPrefSetting_(context_);
        appManager = AppManager_.getInstance_(context_);
        uiProxy = BaseUIProxy_.getInstance_(context_);
        restClientProxy = RestClientProxy_.getInstance_(context_);
        // activity is set only for a BaseActivity context; otherwise it stays unset and a warning
        // is logged, so playVideo, which starts an activity from it, needs an activity context.
        if (context_ instanceof BaseActivity) {
            activity = ((BaseActivity) context_);
        } else {
            Log.w("AythJsInterface_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext BaseActivity won't be populated");
        }
    }
}
