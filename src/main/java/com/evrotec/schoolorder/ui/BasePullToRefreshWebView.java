/*
 * Pull-to-refresh WebView that adds an auth token header only when a page is on the current area's
 * host. Links to the same path, or links carrying target=self, load in place; other links open in
 * a new WebViewActivity for a result. The chrome client passes page titles on, shows JS alerts as
 * toasts and confirms as dialogs, and drives both the progress bar and the shared progress
 * indicator. m_url holds the last URL given to loadUrl, and reload loads it again.
 */
package com.evrotec.schoolorder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.evrotec.android.base.BaseUIProxy;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RequestCode;

import cn.evrotec.android.common.util.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup
public class BasePullToRefreshWebView extends PullToRefreshWebView{

    @Bean
    protected BaseUIProxy uiProxy;
    /**
     * Optional, set by the host screen; every use checks it for null.
     */
    public BootstrapProgressBar progressBar;
    @Bean
    protected AppManager appManager;

    /**
     * Receives page titles; when it is null, titles are ignored.
     */
    ReceivedTitleListener receivedTitleListener;

    public BasePullToRefreshWebView(Context context) {
        super(context);
        init();
    }

    public BasePullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @Pref
    protected AppPrefSetting_ appPrefSetting;

    String m_url = null;

    public interface ReceivedTitleListener {
        public void onReceivedTitle(String title);

    }

    public void setReceivedTitleListener(ReceivedTitleListener receivedTitleListener) {
        this.receivedTitleListener = receivedTitleListener;
    }

    public void setJsInterface(JsInterface jsInterface) {
        // Page scripts reach this object under the name local.
        this.getRefreshableView().addJavascriptInterface(jsInterface, "local");
    }

    public void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The token header is added only when isAppHost matches; other hosts get an empty header
        // map.
        if (isAppHost(url))
            extraHeaders.put("EvrotecToken", appPrefSetting.token().get());
        // The check is > 0, so the flag counts anywhere after the first character. Nothing here
        // turns pull-to-refresh back on for later loads.
        if (url.indexOf("norefresh=true") > 0) {
            this.setMode(Mode.DISABLED);
        }
        // Saved so that reload can repeat this URL with newly built headers.
        m_url = url;
        this.getRefreshableView().loadUrl(m_url, extraHeaders);
    }

    public void reload() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        if (isAppHost(m_url))
            extraHeaders.put("EvrotecToken", appPrefSetting.token().get());
        // The token is read again on each reload, so a changed token is picked up.
        this.getRefreshableView().loadUrl(m_url, extraHeaders);
    }

    // The token goes only to the area's own server
    private boolean isAppHost(String url) {
        try {
            return AppManager.thisAppArea != null
                    && new URL(url).getHost().equals(new URL(AppManager.thisAppArea.base).getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    // Compares only the paths; unparsable URLs count as the same
    private boolean isSameUri(String url1, String url2) {
        boolean same = true;
        try {
            URL u1 = new URL(url1);
            URL u2 = new URL(url2);
            // For example, /page?id=1 and /page?id=2 both have the path /page, so a change to the
            // query alone loads in place.
            same = u1.getPath().equals(u2.getPath());
        } catch (MalformedURLException e) {
        }
        return same;
    }

    void init() {
        this.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        this.getRefreshableView().getSettings().setAllowFileAccess(true);
        this.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own. Calling
                // loadUrl here also updates m_url and the token header.
                if (isSameUri(url, getRefreshableView().getUrl()) || url.indexOf("target=self")>=0) {
                    loadUrl(url);

                } else {
                    Intent intent = new Intent(getContext(), WebViewActivity_.class);
                    intent.putExtra("url", url);
                    ((Activity) getContext()).startActivityForResult(intent, RequestCode.WEB_VIEW_OPEN);
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                // The shared progress is shown on each page start and hidden only when
                // onProgressChanged reaches 100.
                uiProxy.showProgress();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        this.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (receivedTitleListener != null) {
                    receivedTitleListener.onReceivedTitle(title);
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is confirmed at once, so the page script continues without waiting for
                // the user.
                ToastUtils.Message(message);
                result.confirm();
                return true;
            }

            // Shows window.confirm as an OK/Cancel dialog
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                ToastUtils.ok_cancel(getContext(), message, (a, b) -> {
                    result.confirm();
                }, (a, b) -> {
                    result.cancel();
                });
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the pull gesture is completed and both indicators are hidden. Below 100
                // only the bar moves; for example, 40 sets it to 40.
                if (newProgress == 100) {
                    onRefreshComplete();
                    uiProxy.hideProgress();
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar != null)
                        progressBar.setProgress(newProgress);
                }
            }
        });
    }

}
