/*
 * Web view for the ayth pages, with both standard view constructors so it can be built in code or
 * inflated from a layout.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.content.Context;
import android.util.AttributeSet;

import com.evrotec.schoolorder.ui.BasePullToRefreshWebView;

import org.androidannotations.annotations.EViewGroup;

/**
 * The ayth pages' web view, with the ayth bridge.
 */
@EViewGroup
public class AythPullToRefreshWebView extends BasePullToRefreshWebView {

    public AythPullToRefreshWebView(Context context) {
        super(context);
    }

    public AythPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Typed setter that takes only an AythJsInterface and passes it unchanged to the base class's
     * setJsInterface.
     */
    public void setAythJsInterface(AythJsInterface jsInterface) {
        setJsInterface(jsInterface);
    }
}
