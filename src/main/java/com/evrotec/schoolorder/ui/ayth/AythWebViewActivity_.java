/*
 * Runtime subclass of AythWebViewActivity that fills its annotated fields. init_ creates the
 * helpers and a new AythJsInterface for this activity and reads the url extra, all before the
 * parent's onCreate. Setting the layout then fires a view change that finds the web view and
 * progress bar and calls onLoad.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.os.Bundle;
import android.view.View;

import com.ay.aymobile.R;
import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AythWebViewActivity_ extends AythWebViewActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ and the parent onCreate run, so listeners
        // registered then attach to it; the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onLoad sees the bridge and url already filled.
        setContentView(R.layout.ayth_activity_webview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appPrefSetting = new AppPrefSetting_(this);
        uiProxy = BaseUIProxy_.getInstance_(this);
        appManager = AppManager_.getInstance_(this);
        // A new bridge for each activity; its activity field is this activity, which its playVideo
        // uses to start the player.
        jsInterface = AythJsInterface_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without a "url" key, url keeps its current value.
        if (extras_ != null && extras_.containsKey("url")) {
            url = extras_.getString("url");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set triggers onViewChanged and with it onLoad.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootContainer = hasViews.internalFindViewById(android.R.id.content);
        webView = hasViews.internalFindViewById(R.id.aythwebview);
        // Both the web view and the progress bar must be found before onLoad, which links one to
        // the other.
        progressBar = hasViews.internalFindViewById(R.id.progress);
        onLoad();
    }
}
