/*
 * Shows the page named by the "url" extra in a pull-to-refresh web view wired to the JS bridge.
 * The title bar follows the page title. When a page it opened returns RESULT_OK, this page
 * reloads.
 */
package com.evrotec.schoolorder.ui;

import android.content.Intent;

import com.ay.aymobile.R;
import com.evrotec.schoolorder.rest.RequestCode;
import com.evrotec.schoolorder.webapp.AppBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A web page of the area, with the JS bridge as "local"; a page opened from it that closes with
 * RESULT_OK reloads this one.
 */
@EActivity(R.layout.activity_webview)
public class WebViewActivity extends AppBaseActivity {
    @Extra("url")
    String url;
    @ViewById(R.id.webview)
    BasePullToRefreshWebView webView;
    @Bean
    protected JsInterface jsInterface;

    @AfterViews
    void onLoad() {
        // Adds the up arrow; this call expects the theme to give the activity a support action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bridge is attached before loadUrl so it is in place for the first page.
        webView.setJsInterface(jsInterface);
        webView.loadUrl(url);
        // Each title the page reports replaces the activity title.
        webView.setReceivedTitleListener(title -> setTitle(title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled result, leaves the page as it is.
        if (requestCode == RequestCode.WEB_VIEW_OPEN && resultCode == RESULT_OK) {
            webView.reload();
        }
    }
}
