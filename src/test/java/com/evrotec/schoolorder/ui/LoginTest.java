/*
 * Covers login and page reloads through a WebViewActivity_ opened on SERVER's zone1 index page.
 * The page's "local" JavaScript interface starts LoginActivity_ for a result, where credentials
 * are typed and submitted. Handing the closed screen's result back to the page must reload it with
 * the current token. Link handling, logout and AppManager.getUrl are checked as well.
 */
package com.evrotec.schoolorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ay.aymobile.R;
import com.evrotec.schoolorder.AppTest;
import com.evrotec.schoolorder.rest.AppAreaConfig;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppManager_;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RequestCode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import static com.evrotec.schoolorder.AppTestRunner.SERVER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    private final AppPrefSetting_ prefs = new AppPrefSetting_(RuntimeEnvironment.getApplication());
    private WebViewActivity_ page;

    @Before
    public void openAreaPage() {
        // The page reads the static area config, so it is set before the page is built. The runner
        // clears it before each test.
        AppManager.thisAppArea = new AppAreaConfig();
        AppManager.thisAppArea.base = SERVER.url() + "/zone1";
        page = Robolectric.buildActivity(WebViewActivity_.class,
                new Intent().putExtra("url", SERVER.url() + "/zone1/index.html")).setup().get();
    }

    private ShadowWebView web(Activity activity) {
        // The webview id points at the pull-to-refresh wrapper, so the shadow is taken of the
        // WebView inside it.
        return shadowOf(((BasePullToRefreshWebView) activity.findViewById(R.id.webview)).getRefreshableView());
    }

    private LoginActivity_ login(String id, String password) {
        ((JsInterface) web(page).getJavascriptInterface("local")).login();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RequestCode.WEB_VIEW_OPEN, started.requestCode);
        assertEquals("usercenter", started.intent.getStringExtra("login_from"));
        // The login screen is built from the exact intent the page started, so it sees those
        // extras.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.user_id)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Returns once the screen finishes, which is the success path, or once a toast appears,
        // which is the failure path.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** Hands the closed screen's result to the page below and tells whether the page reloaded. */
    private boolean pageReloadsOn(Activity closed) {
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        // The token is changed to a value unique to the closed screen, for example
        // "after-LoginActivity_", before the result is delivered. A matching header then proves
        // that the reload happened after the result and read the current token.
        prefs.edit().token().put("after-" + closed.getClass().getSimpleName()).apply();
        // The closed screen's own intent stands in for the request intent, and no result data is
        // passed.
        shadowOf(page).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), null);
        return prefs.token().get().equals(web(page).getLastAdditionalHttpHeaders().get("EvrotecToken"));
    }

    @Test
    public void goodCredentialsLogInAndReloadThePage() {
        LoginActivity_ login = login("20160001", "123456");
        assertTrue(login.isFinishing());
        assertEquals("20160001", prefs.userid().get());
        // A successful login keeps the user id and a "sid" cookie but does not store the password.
        assertFalse(prefs.password().exists());
        assertEquals("sid", AppManager_.getInstance_(login).getAppCookie().getName());
        assertTrue(pageReloadsOn(login));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        LoginActivity_ login = login("20160001", "bad");
        // For a known user with a wrong password, the server's own message is shown and the login
        // screen stays open.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unknownUserOrServerDownFailsTheLogin() throws Exception {
        // An unknown user gets a generic failure text, the same one shown when the server cannot
        // be reached.
        assertFalse(login("nobody", "x").isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The server is shared by every test, so it is restarted in finally even if an assertion
        // fails.
        SERVER.stop();
        try {
            assertFalse(login("20160001", "123456").isFinishing());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        } finally {
            SERVER.start();
        }
    }

    @Test
    public void successCloseClosesTheSecondPageAndReloadsTheFirst() {
        WebView web = ((BasePullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
        // A link to pay.html on the same host opens a second WebViewActivity_ instead of loading
        // in place.
        web(page).getWebViewClient().shouldOverrideUrlLoading(web, SERVER.url() + "/zone1/pay.html");
        WebViewActivity_ second = Robolectric.buildActivity(WebViewActivity_.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((JsInterface) web(second).getJavascriptInterface("local")).successClose();
        assertTrue(second.isFinishing());
        assertTrue(pageReloadsOn(second));
    }

    @Test
    public void aLinkToAnotherHostGetsNoToken() {
        prefs.edit().token().put("t").apply();
        WebView web = ((BasePullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
        // A link to another host is loaded in the same WebView without the EvrotecToken header.
        web(page).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/zone1/index.html");
        assertEquals("http://other.example/zone1/index.html", web(page).getLastLoadedUrl());
        assertFalse(web(page).getLastAdditionalHttpHeaders().containsKey("EvrotecToken"));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        // Logout clears the user id, password and token but keeps the city name.
        prefs.edit().userid().put("u").password().put("p").token().put("t").cityName().put("c").apply();
        AppManager_.getInstance_(page).logout();
        assertFalse(prefs.userid().exists() || prefs.password().exists() || prefs.token().exists());
        assertEquals("c", prefs.cityName().get());
    }

    @Test
    public void getUrlAppendsTheParameters() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2&c=3 4");
        // Values are URL-encoded, so "2&c=3 4" becomes "2%26c%3D3%204". Parameters are joined with
        // "?", or with "&" when the URL already has a query. An empty map returns the URL
        // unchanged. LinkedHashMap keeps a before b.
        assertEquals("http://h/p?a=1&b=2%26c%3D3%204", AppManager.getUrl(params, "http://h/p"));
        assertEquals("http://h/login?x=0&a=1&b=2%26c%3D3%204", AppManager.getUrl(params, "http://h/login?x=0"));
        assertEquals("http://h/p", AppManager.getUrl(new HashMap<>(), "http://h/p"));
    }
}
