/*
 * Drives the ayth page flow under Robolectric. Setup opens a WebViewActivity_ on zone1, calls that
 * page's "local" bridge to open the ayth page, and builds the AythWebViewActivity_ from the intent
 * it started. The video helper calls playVideo on the ayth page's bridge, builds the
 * PlayVideoActivity_ from the next started intent and waits until its player is playing, so each
 * test begins with a running video. Study-time reports are read from the test SERVER in order
 * through assertReported. The tests cover the bridge, start time and seek flag, the reports made
 * on pause, end, home key, screen off and back, and how the activity lifecycle reaches the player.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ay.aymobile.R;
import com.evrotec.schoolorder.AppTest;
import com.evrotec.schoolorder.rest.AppAreaConfig;
import com.evrotec.schoolorder.rest.AppManager;
import com.evrotec.schoolorder.rest.AppPrefSetting_;
import com.evrotec.schoolorder.rest.RequestCode;
import com.evrotec.schoolorder.ui.BasePullToRefreshWebView;
import com.evrotec.schoolorder.ui.JsInterface;
import com.evrotec.schoolorder.ui.WebViewActivity_;
import com.letv.universal.iplay.ISplayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static com.evrotec.schoolorder.AppTestRunner.SERVER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AythTest extends AppTest {
    /**
     * The start request for the ayth page, captured from the area activity; its request code and
     * url are checked, and its intent builds page.
     */
    private ShadowActivity.IntentForResult opened;
    private AythWebViewActivity_ page;
    /**
     * Index of the next study-time report to check: it starts at the count already on the SERVER,
     * and assertReported advances it, so earlier reports are never matched.
     */
    private int reports;

    @Before
    public void openAythPage() {
        // A fresh area config on zone1 replaces whatever the static field held from an earlier
        // test.
        AppManager.thisAppArea = new AppAreaConfig();
        AppManager.thisAppArea.base = SERVER.url() + "/zone1";
        // Token "tk" is saved first; assertReported expects it in every report.
        new AppPrefSetting_(RuntimeEnvironment.getApplication()).edit().token().put("tk").apply();
        WebViewActivity_ area = Robolectric.buildActivity(WebViewActivity_.class,
                new Intent().putExtra("url", SERVER.url() + "/zone1/index.html")).setup().get();
        BasePullToRefreshWebView areaView = area.findViewById(R.id.webview);
        ((JsInterface) shadowOf(areaView.getRefreshableView()).getJavascriptInterface("local")).openAyth(SERVER.url() + "/zone1/ayth.html");
        opened = shadowOf(area).getNextStartedActivityForResult();
        page = Robolectric.buildActivity(AythWebViewActivity_.class, opened.intent).setup().get();
        reports = SERVER.studyTimes().size();
    }

    /**
     * canSeek and startTime are passed as strings; startTime is in seconds.
     */
    private ActivityController<PlayVideoActivity_> video(String canSeek, String startTime) {
        ShadowWebView web = shadowOf((WebView) page.webView.getRefreshableView());
        ((AythJsInterface) web.getJavascriptInterface("local")).playVideo("{\"uu\":\"u1\",\"vu\":\"v1\"}", canSeek, startTime);
        ActivityController<PlayVideoActivity_> video = Robolectric.buildActivity(PlayVideoActivity_.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // The helper returns only once the player reports playing, so callers never see a video
        // that has not started.
        waitFor(() -> video.get().skin.getPlayer().isPlaying());
        return video;
    }

    /**
     * Waits for one report past the index, then compares time_type, is_normal and token as one
     * string so a failure shows all three; ("1", "T") expects "1/T/tk".
     */
    private void assertReported(String timeType, String isNormal) {
        waitFor(() -> SERVER.studyTimes().size() > reports);
        Map<String, String> report = SERVER.studyTimes().get(reports++);
        assertEquals(timeType + "/" + isNormal + "/tk", report.get("time_type") + "/" + report.get("is_normal") + "/" + report.get("token"));
    }

    @Test
    public void aythPageOpensWithItsBridge() {
        assertEquals(RequestCode.WEB_VIEW_OPEN, opened.requestCode);
        assertEquals(SERVER.url() + "/zone1/ayth.html", opened.intent.getStringExtra("url"));
        ShadowWebView web = shadowOf((WebView) page.webView.getRefreshableView());
        assertEquals(SERVER.url() + "/zone1/ayth.html", web.getLastLoadedUrl());
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertTrue(web.getJavascriptInterface("local") instanceof AythJsInterface);
        // A title given to the chrome client must become the activity title.
        web.getWebChromeClient().onReceivedTitle(page.webView.getRefreshableView(), "课程学习");
        assertEquals("课程学习", page.getTitle().toString());
    }

    @Test
    public void bridgeOpensTheVideoAtItsStartTime() {
        // Start time "30" is seconds, so the player must sit at 30 × 1000 = 30000 ms.
        ISplayer player = video("1", "30").get().skin.getPlayer();
        assertEquals("v1", player.getDataSource().getString("vu"));
        assertEquals(30000, player.getCurrentPosition());
        assertTrue(player.canSeek());
        // A second video opened with canSeek "0" must not allow seeking.
        assertFalse(video("0", "0").get().skin.getPlayer().canSeek());
    }

    @Test
    public void pauseAndEndReportNormalTimeAndClose() {
        PlayVideoActivity_ first = video("1", "0").get();
        // The skin's pause button pauses the player and tells its listener; this must count as
        // normal time ("T") and close the video.
        first.skin.clickPause();
        assertReported("1", "T");
        assertTrue(first.isFinishing());
        PlayVideoActivity_ second = video("1", "0").get();
        // complete stops the player and runs its completion listener, which the skin forwards as
        // onComplete; the natural end is also normal time.
        second.skin.getPlayer().complete();
        assertReported("1", "T");
        assertTrue(second.isFinishing());
    }

    @Test
    public void homeAndScreenOffReportBrokenTime() {
        // Both reasons of a close-system-dialogs broadcast must report broken time ("F") and
        // finish the video.
        for (String reason : new String[]{"homekey", "recentapps"}) {
            PlayVideoActivity_ activity = video("1", "0").get();
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            assertReported("1", "F");
            assertTrue(activity.isFinishing());
            activity.finish();
        }
        PlayVideoActivity_ activity = video("1", "0").get();
        // Screen off reports broken time too, but the video must stay open.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertReported("1", "F");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        PlayVideoActivity_ activity = video("1", "0").get();
        // Back must only ask; the positive button then reports normal time and finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要暂停播放吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertReported("1", "T");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesThePlayer() {
        ActivityController<PlayVideoActivity_> video = video("0", "5");
        ISplayer player = video.get().skin.getPlayer();
        // Opening a video sets the static activeState of the ayth page to "2".
        assertEquals("2", AythWebViewActivity.activeState);
        video.pause();
        assertFalse(player.isPlaying());
        video.resume();
        assertTrue(player.isPlaying());
        // A new intent must replace canSeek and start_time on the running activity.
        video.newIntent(new Intent().putExtra("canSeek", "1").putExtra("start_time", "60"));
        assertEquals("1", video.get().canSeek);
        assertEquals("60", video.get().startTime);
        // call_phone is static, so it is cleared again before the next cycle; while set, a full
        // pause-stop-restart cycle keeps the video open, and once cleared the same cycle finishes
        // it.
        PlayVideoActivity.call_phone = true;
        video.pause().stop().restart().start().resume();
        assertFalse(video.get().isFinishing());
        PlayVideoActivity.call_phone = false;
        video.pause().stop().restart().start().resume();
        assertTrue(video.get().isFinishing());
        // Receivers on the application are counted before destroy, which must release the player
        // and unregister exactly two of them.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        video.pause().stop().destroy();
        assertTrue(player.isReleased());
        assertEquals(receivers - 2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
