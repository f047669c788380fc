/*
 * Exercises the shared UI proxy and utility classes inside a LoginActivity_ built by Robolectric.
 * The areas covered are dialogs, error toasts, the progress bar, background execution,
 * notifications, image loading, blocking calls and device identifiers. Tests record callbacks as
 * strings in calls and assert on their order. waitFor pumps the main looper, so callbacks posted
 * from background threads arrive before the assertions run.
 */
package com.evrotec.android;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evrotec.android.common.R;
import cn.evrotec.android.common.util.DeviceIdentify;

import com.evrotec.android.base.BaseUIProxy_;
import com.evrotec.android.base.ExecuteTask;
import com.evrotec.android.common.SyncCaller;
import com.evrotec.android.message.ResultException;
import com.evrotec.schoolorder.AppTest;
import com.evrotec.schoolorder.ui.LoginActivity_;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.springframework.web.client.RestClientException;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTest {
    private LoginActivity_ activity;
    private BaseUIProxy_ ui;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ui = BaseUIProxy_.getInstance_(activity);
    }

    /**
     * Tags the current thread so that recorded calls show where each callback ran: "ui" on the
     * main looper and "bg" anywhere else.
     */
    private String on() {
        return Looper.myLooper() == Looper.getMainLooper() ? "ui" : "bg";
    }

    @Test
    public void dialogsShowAndCallTheirListeners() {
        ui.alert("hello");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Each ok_cancel shows a new dialog, so getLatestAlertDialog returns the one just shown.
        // The first dialog is answered with the positive button and the second with the negative
        // one.
        ui.ok_cancel("sure?", (d, w) -> calls.add("ok"), (d, w) -> calls.add("cancel"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.ok_cancel("sure?", (d, w) -> calls.add("ok"), (d, w) -> calls.add("cancel"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until both button listeners have run, in case they are delivered through the main
        // looper.
        waitFor(() -> calls.size() == 2);
        assertEquals(List.of("ok", "cancel"), calls);
    }

    @Test
    public void errorsToastTheirMappedTextAfterTheListener() {
        ui.message("note");
        assertEquals("note", ShadowToast.getTextOfLatestToast());
        // The listener is set before any error, so it sees all five and the final count is 5.
        ui.setExceptionListener(ex -> calls.add(ex.getClass().getSimpleName()));
        // Expected mapping of exceptions to toast text. RestClientException shows a fixed text.
        // ResultException shows its own message. A ResultException found as a cause shows the
        // inner message. Any other exception shows its message, and one with no message shows its
        // class name.
        ui.error(new RestClientException("x"));
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        ui.error(new ResultException("余额不足"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        ui.error(new RuntimeException("wrapped", new ResultException("内层")));
        assertEquals("内层", ShadowToast.getTextOfLatestToast());
        ui.error(new IllegalStateException("plain"));
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        ui.error(new NullPointerException());
        assertEquals("java.lang.NullPointerException", ShadowToast.getTextOfLatestToast());
        assertEquals(5, calls.size());
    }

    @Test
    public void progressAddsAndRemovesOneBar() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ui.showProgress();
        // A second showProgress while a bar is already shown adds nothing, so one hideProgress
        // restores the child count.
        ui.showProgress();
        assertEquals(before + 1, content.getChildCount());
        // The bar is appended after the existing children, at index before.
        assertTrue(content.getChildAt(before) instanceof ProgressBar);
        ui.hideProgress();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void executeFormsRunOffTheUiThreadAndDeliverOnIt() {
        // Action plus success form: the action runs on a background thread, and success is
        // delivered on the UI thread.
        ui.execute(() -> calls.add("action:" + on()), () -> calls.add("success:" + on()), ex -> calls.add("never"));
        waitFor(() -> calls.size() == 2);
        // When the action throws, success is skipped and the error callback gets the exception on
        // the UI thread.
        ui.execute(() -> {
            throw new IllegalStateException("bad");
        }, () -> calls.add("never"), ex -> calls.add("error:" + ex.getMessage() + ":" + on()));
        waitFor(() -> calls.size() == 3);
        // Function form: the value computed in the background ("bg") is passed to the success
        // callback on the UI thread, which records "func:bg:ui".
        ui.execute(() -> on(), result -> calls.add("func:" + result + ":" + on()), ex -> calls.add("never"));
        waitFor(() -> calls.size() == 4);
        // Task form: onError and then onFinish run on the UI thread. onFinish still runs after a
        // failure, which is why two more entries are awaited.
        ui.execute(new ExecuteTask<String>() {
            public String execute() throws Exception {
                throw new Exception("task failed on " + on());
            }
            public void onSuccess(String result) {
                calls.add("never");
            }
            public void onError(Exception ex) {
                calls.add(ex.getMessage() + ":" + on());
            }
            public void onFinish() {
                calls.add("finish:" + on());
            }
        });
        waitFor(() -> calls.size() == 6);
        assertEquals(List.of("action:bg", "success:ui", "error:bad:ui", "func:bg:ui", "task failed on bg:ui", "finish:ui"), calls);
    }

    @Test
    public void notificationIsPostedAs153() {
        // The notification is expected under id 153, with the given content text.
        ui.showNotification(new Intent(activity, LoginActivity_.class), "title", "content", R.drawable.empty_user);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("content", shadowOf(shadowOf(manager).getNotification(153)).getContentText());
    }

    @Test
    public void picassoShowsThePlaceholderOrLoadsTheImage() throws Exception {
        ImageView view = new ImageView(activity);
        // For "x.png" the view is expected to show the empty_user drawable.
        ui.picassoImage(view, "x.png", 40, 40);
        assertEquals(R.drawable.empty_user, shadowOf(view.getDrawable()).getCreatedFromResId());
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/empty_user.png"));
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the OS choose a free port, read back through getAddress. Every request is
        // counted and answered with the same PNG bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            ui.picassoImage(view, "http://127.0.0.1:" + server.getAddress().getPort() + "/face.png", 40, 40);
            // Waits until Picasso has put its own drawable into the view, then checks that exactly
            // one request reached the server.
            waitFor(() -> view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
            assertEquals(1, requests.get());
        } finally {
            // The server stops in finally, so its port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void syncCallBlocksOnAnotherThreadAndRethrows() throws Exception {
        Thread caller = Thread.currentThread();
        // SyncCall runs the block on another thread and returns only after it ends. Without that
        // wait, the 50 ms sleep would leave calls empty at the assertion.
        new SyncCaller().SyncCall(() -> {
            Thread.sleep(50);
            calls.add(Thread.currentThread() != caller ? "other" : "same");
        });
        assertEquals(List.of("other"), calls);
        // An exception thrown inside the block reaches the caller with its message unchanged.
        Exception thrown = assertThrows(Exception.class, () -> new SyncCaller().SyncCall(() -> {
            throw new ResultException("inner");
        }));
        assertEquals("inner", thrown.getMessage());
    }

    @Test
    public void deviceInfosWithPhonePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone permission and sets a device id and Bluetooth address, so every
        // identifier has a value. With this setup getDeviceInfos is expected to return 21 entries.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:FF");
        Map<String, String> infos = DeviceIdentify.getDeviceInfos(app);
        assertEquals(21, infos.size());
        // For this setup DEVICE_ID is a fixed 32-character value that differs from the IMEI.
        assertEquals("c14f478aabf04cd0ca7f174b74646943", infos.get("DEVICE_ID"));
        assertEquals("860000000000001", infos.get("IMEI"));
        assertTrue(infos.get("INSTALL_ID").matches("[0-9a-f]{32}"));
        // INSTALL_ID is 32 lowercase hex characters and is the same value installDeviceId returns.
        assertEquals(infos.get("INSTALL_ID"), DeviceIdentify.installDeviceId());
        assertEquals(12, DeviceIdentify.PUID().length());
    }

    @Test
    public void phoneIdsWithoutPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission, IMEI throws SecurityException, while ICCID and IMSI return null.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertThrows(SecurityException.class, () -> DeviceIdentify.IMEI(app));
        assertNull(DeviceIdentify.ICCID(app));
        assertNull(DeviceIdentify.IMSI(app));
    }
}
