/*
 * Tests the app's start path against the test SERVER. The application must install the crash
 * handler and initialize the player proxy. MainActivity_ loads config and areas from the SERVER or
 * from saved preferences, checks the version, and starts area selection, whose choice opens the
 * chosen area's page. Tests that stop the SERVER restart it in finally so later tests find it
 * running. The last test checks how WebViewActivity_ loads URLs, routes links, and turns
 * JavaScript alerts, confirms and titles into UI.
 */
package com.evrotec.schoolorder.webapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ay.aymobile.R;
import com.evrotec.android.common.CrashHandler;
import com.evrotec.android.common.NotifyException;
import com.evrotec.schoolorder.AppTest;
import com.evrotec.schoolorder.rest.AppAreaConfig;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RequestCode;
import com.evrotec.schoolorder.rest.RestClientProxy_;
import com.evrotec.schoolorder.ui.AreaSelectActivity_;
import com.evrotec.schoolorder.ui.BasePullToRefreshWebView;
import com.evrotec.schoolorder.ui.WebViewActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.letv.proxy.LeCloudProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static com.evrotec.schoolorder.AppTestRunner.SERVER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * Application preferences: tests write the token, config and area list here and read back the
     * chosen city.
     */
    private final AppPrefSetting_ prefs = new AppPrefSetting_(RuntimeEnvironment.getApplication());

    /**
     * Returns the intent MainActivity_ started, or null when start ended at a toast or dialog. The
     * wait covers all three outcomes, so a test that stops at an error or update dialog does not
     * hang.
     */
    private Intent launcherNextScreen() {
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void appStartInstallsTheCrashHandlerAndThePlayer() {
        // isInit is true once init has been given a non-null context.
        assertTrue(LeCloudProxy.isInit());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
    }

    @Test
    public void errorsAndCrashesAreLoggedToTheServer() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Points the REST client at zone1 so logs reach the SERVER.
        RestClientProxy_.getInstance_(app).service().setRootUrl(SERVER.url() + "/zone1");
        int before = SERVER.logs().size();
        // A NotifyException must not be logged; only the next error adds an entry, which is why
        // the wait is for before + 1.
        app.baseUIProxy.error(new NotifyException("not-logged"));
        StringBuilder longText = new StringBuilder("error-in-app");
        // Builds a message of at least 4000 characters; the logged text must be cut to exactly
        // 3000 and still start with the exception class and message.
        while (longText.length() < 4000) {
            longText.append(" padding");
        }
        app.baseUIProxy.error(new UnsupportedOperationException(longText.toString()));
        waitFor(() -> SERVER.logs().size() == before + 1);
        Map<String, String> error = SERVER.logs().get(before);
        assertEquals("error", error.get("type"));
        assertEquals(3000, error.get("log").length());
        assertTrue(error.get("log").startsWith("java.lang.UnsupportedOperationException: error-in-app"));
        assertEquals("1", error.get("version"));
        // Calling the default handler directly acts as an uncaught crash; it must add a second
        // entry of type "crash".
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new UnsupportedOperationException("crash"));
        waitFor(() -> SERVER.logs().size() == before + 2);
        assertEquals("crash", SERVER.logs().get(before + 1).get("type"));
        assertTrue(SERVER.logs().get(before + 1).get("log").contains("UnsupportedOperationException: crash"));
    }

    @Test
    public void configAndAreasComeFromTheServerOrTheSavedCopies() throws Exception {
        AppManager manager = AppManager_.getInstance_(RuntimeEnvironment.getApplication());
        // With the SERVER up, initApp must load two areas and save the config, which contains
        // minVersion, to preferences.
        manager.initApp();
        assertEquals(2, manager.getAppAreaList().size());
        assertTrue(prefs.appConfig().get().contains("minVersion"));
        // With the SERVER stopped, initApp must fall back to the saved copies. Once preferences
        // are cleared it has no source and throws, and the launcher shows the same message as a
        // toast and starts nothing.
        SERVER.stop();
        try {
            manager.initApp();
            assertEquals("西城区", manager.getAppAreaList().get(1).name);
            prefs.edit().clear().apply();
            assertEquals("读取配置文件失败，请重试", assertThrows(NotifyException.class, manager::initApp).getMessage());
            assertNull(launcherNextScreen());
            assertEquals("读取配置文件失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            SERVER.start();
        }
    }

    @Test
    public void versionBelowMinimumStopsAtTheUpdateDialog() throws Exception {
        SERVER.stop();
        try {
            // Only the saved config is available while the SERVER is stopped. minVersion 2 must
            // stop start at the update dialog, while minVersion 1 shows the dialog and still goes
            // on to area selection.
            prefs.edit().appAreaConfig().put("[]").appConfig().put("{\"versionCode\":3,\"minVersion\":2,\"updateMessage\":\"必须更新\"}").apply();
            assertNull(launcherNextScreen());
            assertEquals("必须更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // Cleared so the next check reads the new dialog, not the blocking one.
            ShadowAlertDialog.reset();
            prefs.edit().appConfig().put("{\"versionCode\":3,\"minVersion\":1,\"updateMessage\":\"可以更新\"}").apply();
            Intent next = launcherNextScreen();
            assertEquals("可以更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals(AreaSelectActivity_.class.getName(), next.getComponent().getClassName());
        } finally {
            SERVER.start();
        }
    }

    @Test
    public void pickedAreaIsStoredAndItsPageOpens() {
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent select = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity area = Robolectric.buildActivity(AreaSelectActivity_.class, select).setup().get();
        ListView list = area.findViewById(R.id.list_view);
        // Rows follow the SERVER's area order: index 0 and index 1.
        assertEquals("东城区", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("西城区", second.getText().toString());
        // Clicking a row must set RESULT_OK and store its name as the city.
        second.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        assertEquals("西城区", prefs.cityName().get());
        // Robolectric does not pass the result back by itself, so it is delivered by hand. main
        // must then open zone2's index page, point the static area base and the REST root at
        // zone2, and finish.
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SERVER.url() + "/zone2/index.html", page.getStringExtra("url"));
        assertEquals(SERVER.url() + "/zone2", AppManager.thisAppArea.base);
        assertEquals(SERVER.url() + "/zone2", RestClientProxy_.getInstance_(main).service().getRootUrl());
        assertTrue(main.isFinishing());
    }

    @Test
    public void areaPageLoadsLinksAndTalksToThePage() {
        prefs.edit().token().put("tk1").apply();
        AppManager.thisAppArea = new AppAreaConfig();
        AppManager.thisAppArea.base = SERVER.url() + "/zone1";
        String url = SERVER.url() + "/zone1/index.html";
        WebViewActivity_ activity = Robolectric.buildActivity(WebViewActivity_.class,
                new Intent().putExtra("url", url)).setup().get();
        BasePullToRefreshWebView view = activity.findViewById(R.id.webview);
        WebView web = view.getRefreshableView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The saved token must go with the load as the EvrotecToken header.
        assertEquals("tk1", shadow.getLastAdditionalHttpHeaders().get("EvrotecToken"));
        assertNotNull(shadow.getJavascriptInterface("local"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Another page in the area must open a new WebViewActivity_ for a result. The same page
        // with a query, and a target=self link, must load in place and start nothing. After the
        // norefresh link, pull to refresh must be DISABLED.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, SERVER.url() + "/zone1/order.html");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCode.WEB_VIEW_OPEN, opened.requestCode);
        assertEquals(WebViewActivity_.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(SERVER.url() + "/zone1/order.html", opened.intent.getStringExtra("url"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "?tab=2");
        assertEquals(url + "?tab=2", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, SERVER.url() + "/zone1/list.html?target=self&norefresh=true");
        assertEquals(SERVER.url() + "/zone1/list.html?target=self&norefresh=true", shadow.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(PullToRefreshWebView.Mode.DISABLED, view.getMode());

        // An alert must become a toast.
        shadow.getWebChromeClient().onJsAlert(web, url, "已保存", new JsResult(r -> { }));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        boolean[] confirmed = new boolean[1];
        // A confirm must become a dialog whose positive button passes true to the JsResult; the
        // flag is polled because the result may arrive later.
        shadow.getWebChromeClient().onJsConfirm(web, url, "删除吗？", new JsResult(r -> confirmed[0] = r.getResult()));
        assertEquals("删除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> confirmed[0]);

        shadow.getWebChromeClient().onReceivedTitle(web, "我的订单");
        assertEquals("我的订单", activity.getTitle().toString());
        // The home menu item must finish the page.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
