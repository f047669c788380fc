/*
 * Drives one launch as a user would and prints each step to stdout. It builds MainActivity_ and
 * waits for it to start another screen or show a toast. If the next screen is the area picker, it
 * taps the first entry and hands the picker's result back to MainActivity_. It then builds the web
 * page screen from the resulting intent and prints the URL it loaded.
 */
package com.evrotec.schoolorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ay.aymobile.R;
import com.evrotec.schoolorder.ui.AreaSelectActivity_;
import com.evrotec.schoolorder.ui.BasePullToRefreshWebView;
import com.evrotec.schoolorder.ui.WebViewActivity_;
import com.evrotec.schoolorder.webapp.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches it from its launcher against the school server stand-in and prints
 * each screen it reaches with the texts shown. Run with the README's start command.
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        System.out.println("school server stand-in at " + AppTestRunner.SERVER.url());
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        System.out.println("screen: MainActivity_");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // With no screen started, the launch stopped at a toast. Its text is printed and the run
        // ends.
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        if (next.getComponent().getClassName().equals(AreaSelectActivity_.class.getName())) {
            Activity select = Robolectric.buildActivity(AreaSelectActivity_.class, next).setup().get();
            ListAdapter adapter = ((ListView) select.findViewById(R.id.list_view)).getAdapter();
            StringBuilder names = new StringBuilder();
            // Each row is built through getView with no recycled view and read as a TextView, so
            // the printed list shows the area names in adapter order.
            for (int i = 0; i < adapter.getCount(); i++) {
                names.append(i == 0 ? "" : ", ").append(((TextView) adapter.getView(i, null, null)).getText());
            }
            System.out.println("screen: AreaSelectActivity_: " + names);
            TextView first = (TextView) adapter.getView(0, null, null);
            System.out.println("tap: " + first.getText());
            // The click sets the picker's result. receiveResult then delivers it to MainActivity's
            // onActivityResult, which on RESULT_OK opens the area and starts the web page.
            first.performClick();
            shadowOf(main).receiveResult(next, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            // This is now the web page intent, carrying the chosen area's url extra.
            next = shadowOf(main).getNextStartedActivity();
        }
        Activity page = Robolectric.buildActivity(WebViewActivity_.class, next).setup().get();
        BasePullToRefreshWebView webView = page.findViewById(R.id.webview);
        // The URL shown is the last one loaded by the WebView inside the pull-to-refresh wrapper.
        System.out.println("screen: WebViewActivity_: " + shadowOf(webView.getRefreshableView()).getLastLoadedUrl());
    }
}
