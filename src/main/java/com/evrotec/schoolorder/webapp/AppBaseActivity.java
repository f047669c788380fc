package com.evrotec.schoolorder.webapp;

import com.evrotec.android.base.BaseActivity;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppPrefSetting_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Base of the app's screens: the app manager and the stored settings.
 */
@EActivity
public abstract class AppBaseActivity extends BaseActivity {
    @Bean
    protected AppManager appManager;
    @Pref
    protected AppPrefSetting_ appPrefSetting;
}
