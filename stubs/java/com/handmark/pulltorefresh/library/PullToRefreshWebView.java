/*
 * Stand-in for the pull-to-refresh library's PullToRefreshWebView (not served by any registry):
 * a view holding one WebView, with the mode and refreshing state the app reads. It draws no
 * pull header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class PullToRefreshWebView extends FrameLayout {
    public enum Mode { PULL_FROM_START, DISABLED }

    private final WebView webView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final WebView getRefreshableView() {
        return webView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }
}
