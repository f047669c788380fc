/*
 * Bridge object whose @JavascriptInterface methods page scripts can call; each call acts on the
 * activity that created the bean. successClose ends that activity with RESULT_OK. login and
 * openAyth each start another screen for a result under WEB_VIEW_OPEN.
 */
package com.evrotec.schoolorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.evrotec.android.base.BaseActivity;
import com.evrotec.android.base.BaseUIProxy;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RequestCode;
import com.evrotec.schoolorder.rest.RestClientProxy;
import com.evrotec.schoolorder.ui.ayth.AythWebViewActivity_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class JsInterface {
    @Bean
    protected AppManager appManager;

    @RootContext
    protected BaseActivity activity;

    @Bean
    protected BaseUIProxy uiProxy;

    @Pref
    protected AppPrefSetting_ appPrefSetting;

    @Bean
    protected RestClientProxy restClientProxy;

    @JavascriptInterface
    public void successClose() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(activity, LoginActivity_.class);
        // The login screen receives login_from set to usercenter.
        intent.putExtra("login_from","usercenter");
        activity.startActivityForResult(intent, RequestCode.WEB_VIEW_OPEN);
    }
    @JavascriptInterface
    public void openAyth(String url) {
        Intent intent = new Intent(activity, AythWebViewActivity_.class);
        // The page supplies the URL, and it is passed unchanged to the new web screen.
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, RequestCode.WEB_VIEW_OPEN);
    }
}
