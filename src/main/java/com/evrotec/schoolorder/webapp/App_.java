/*
 * Fills the appManager and baseUIProxy fields from their shared instances before App's own
 * onCreate runs, so that onCreate can already use them.
 */
package com.evrotec.schoolorder.webapp;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;

public final class App_ extends App {

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        appManager = AppManager_.getInstance_(this);
        baseUIProxy = BaseUIProxy_.getInstance_(this);
    }
}
