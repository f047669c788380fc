/*
 * Runtime subclass of LoginActivity that fills its annotated fields. The helpers are created
 * before the parent's onCreate. Setting the layout afterwards fires a view change that finds the
 * two text fields and hooks the button's click to login().
 */
package com.evrotec.schoolorder.ui;

import android.os.Bundle;
import android.view.View;

import com.ay.aymobile.R;
import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ and the parent onCreate run, so listeners
        // registered then attach to it; the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate, so the views are bound once the helpers exist.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appPrefSetting = new AppPrefSetting_(this);
        uiProxy = BaseUIProxy_.getInstance_(this);
        appManager = AppManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout set binds the views again and adds a fresh click listener.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type at an id fails only where the result is
        // assigned to a field.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootContainer = hasViews.internalFindViewById(android.R.id.content);
        userIdText = hasViews.internalFindViewById(R.id.user_id);
        passwordText = hasViews.internalFindViewById(R.id.password);
        View view_login_button = hasViews.internalFindViewById(R.id.login_button);
        // The listener is added only when the layout has the button; a tap calls the annotated
        // login().
        if (view_login_button != null) {
            view_login_button.setOnClickListener(v -> login());
        }
    }
}
