/*
 * Injects the settings, UI proxy, app manager and REST proxy into MainActivity before its onCreate
 * runs.
 */
package com.evrotec.schoolorder.webapp;

import android.os.Bundle;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RestClientProxy_;

public final class MainActivity_ extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must come before super.onCreate, because MainActivity.onCreate immediately uses
        // uiProxy and appManager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        appPrefSetting = new AppPrefSetting_(this);
        uiProxy = BaseUIProxy_.getInstance_(this);
        appManager = AppManager_.getInstance_(this);
        restClientProxy = RestClientProxy_.getInstance_(this);
    }
}
