/*
 * initApp runs through uiProxy.execute, and its failures go to uiProxy.error. On success,
 * onAppReady checks for an update and stops when the minimum-version check fails. openArea then
 * either sends the user to the area picker for a result or opens the stored area's page. The
 * activity finishes once the page is opened, or when the picker returns anything other than
 * RESULT_OK.
 */
package com.evrotec.schoolorder.webapp;

import android.content.Intent;
import android.os.Bundle;

import cn.evrotec.android.common.util.StringUtils;

import com.evrotec.schoolorder.rest.AppAreaConfig;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.RequestCode;
import com.evrotec.schoolorder.rest.RestClientProxy;
import com.evrotec.schoolorder.ui.AreaSelectActivity_;
import com.evrotec.schoolorder.ui.WebViewActivity_;
import com.google.gson.Gson;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * The launcher: reads the config and areas, checks the version, then opens the stored area's page
 * or lets the user pick an area first.
 */
@EActivity
public class MainActivity extends AppBaseActivity {
    @Bean
    RestClientProxy restClientProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAppReady runs only when initApp completes without throwing. An exception skips it and
        // goes to the error handler instead.
        uiProxy.execute(() -> appManager.initApp(), this::onAppReady, ex -> uiProxy.error(ex));
    }

    void onAppReady() {
        appManager.checkUpdate(this);
        if (!appManager.checkMinVersion()) {
            return;
        }
        openArea();
    }

    void openArea() {
        String area = appPrefSetting.thisAppArea().get();
        // With no stored area, the picker is started for RequestCode.SELECT_AREA, and
        // onActivityResult comes back here on RESULT_OK.
        if (StringUtils.isEmpty(area)) {
            startActivityForResult(new Intent(this, AreaSelectActivity_.class), RequestCode.SELECT_AREA);
            return;
        }
        // The parsed area is kept in the static AppManager.thisAppArea. Its base becomes the REST
        // root URL and its url the page to open, so both must be present in the stored JSON.
        AppManager.thisAppArea = new Gson().fromJson(area, AppAreaConfig.class);
        restClientProxy.service().setRootUrl(AppManager.thisAppArea.base);
        Intent intent = new Intent(this, WebViewActivity_.class);
        intent.putExtra("url", AppManager.thisAppArea.url);
        startActivity(intent);
        // finish removes the launcher from the back stack, so Back from the page does not return
        // here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.SELECT_AREA) {
            if (resultCode == RESULT_OK) {
                openArea();
            } else {
                finish();
            }
        }
    }
}
