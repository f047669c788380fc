/*
 * Hosts a pull-to-refresh web view that loads the page named by the "url" intent extra. It wires
 * the shared JS interface bean and the progress bar into that view, and copies each page title it
 * reports into the activity title.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.view.View;

import com.ay.aymobile.R;
import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.evrotec.schoolorder.webapp.AppBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ayth_activity_webview)
public class AythWebViewActivity extends AppBaseActivity {
    /** Set to "2" while the study video is on screen. */
    public static String activeState;

    /**
     * Filled from the extra with key "url", so the launching intent must use that key; if the
     * extra is absent the field stays null when it reaches loadUrl.
     */
    @Extra("url")
    String url;
    @ViewById(R.id.aythwebview)
    AythPullToRefreshWebView webView;
    @ViewById(R.id.progress)
    BootstrapProgressBar progressBar;

    @Bean
    protected AythJsInterface jsInterface;

    @AfterViews
    void onLoad() {
        // Hidden before the web view receives a reference to the bar on the next line.
        progressBar.setVisibility(View.GONE);
        webView.progressBar = progressBar;
        webView.setAythJsInterface(jsInterface);
        webView.loadUrl(url);
        webView.setReceivedTitleListener(title -> {
            setTitle(title);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
