/*
 * Plays a video through LetvNormalAndPanoHelper inside the skin view, configured from the intent's
 * "data" bundle and its "canSeek" and "start_time" extras. The activity's lifecycle callbacks are
 * forwarded to the helper. Study time is reported through jsInterface.playTimeHttp: the pause
 * button, completion and a confirmed back press report "T", while Home and screen-off report "F".
 * Every report made through tjxs_video also closes the screen. A screen that is stopped and then
 * brought back is closed in onResume unless call_phone is true.
 */
package com.evrotec.schoolorder.ui.ayth;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.evrotec.android.common.util.ToastUtils;

import com.ay.aymobile.R;
import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;
import com.evrotec.schoolorder.ui.ayth.letv.utils.HomeListener;
import com.evrotec.schoolorder.ui.ayth.letv.utils.LetvBaseHelper;
import com.evrotec.schoolorder.ui.ayth.letv.utils.LetvNormalAndPanoHelper;
import com.evrotec.schoolorder.ui.ayth.letv.utils.ScreenObserver;
import com.evrotec.schoolorder.webapp.AppBaseActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_play_video)
public class PlayVideoActivity extends AppBaseActivity {
    /**
     * Created in onLoad; it stays null if setup throws before that point, which is why each
     * lifecycle callback checks it for null.
     */
    private LetvNormalAndPanoHelper playHelper;
    @ViewById(R.id.videobody)
    V4PlaySkin skin;
    @Bean
    protected AythJsInterface jsInterface;
    private Bundle bundle;
    /**
     * "1" turns seeking on and any other value turns it off. loadDataFromIntent overwrites it, so
     * a missing extra leaves it null and the equals check in onLoad throws into the catch.
     */
    public String canSeek = "0";
    /**
     * Whole seconds as a decimal string, for example "90" becomes 90000 ms after Long.parseLong
     * and the multiplication by 1000.
     */
    public String startTime = "";
    /**
     * Set by onRestart, so it is true only after the screen has been stopped and shown again.
     */
    private boolean stopVideo = false;
    private ScreenObserver mScreenObserver;
    private HomeListener mHomeWatcher;
    public static boolean call_phone = false;//是否接了电话
    /**
     * Set only after onLoad completes without an exception; cleared when this screen is destroyed.
     */
    public static PlayVideoActivity instance = null;

    @AfterViews
    void onLoad() {
        // Any setup exception is printed and swallowed, so the screen stays open with instance
        // unset and possibly no helper.
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);// 允许窗口透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
            loadDataFromIntent();
            playHelper = new LetvNormalAndPanoHelper();
            if (canSeek.equals("1")) {
                playHelper.setCanSeek(true);
            } else {
                playHelper.setCanSeek(false);
            }
            // A null or non-numeric start_time makes parseLong throw, which skips the rest of
            // setup.
            playHelper.setLastPosition(Long.parseLong(startTime) * 1000);
            playHelper.init(getApplicationContext(), bundle, skin);
            playHelper.renderCallback = new LetvBaseHelper.PlayerRenderCallback() {
                @Override
                public void onRender() {
                    ISplayer player = playHelper.getPlayer();
                    // Reads startTime when the render callback fires, so a value delivered by
                    // onNewIntent applies here; startTime is in seconds, the player takes milliseconds.
                    player.seekTo(Long.parseLong(startTime) * 1000);
                }
            };
            // Both a pause click and playback completion report normal ("T") time and close the
            // screen.
            skin.setOnPauseClickListener(new V4PlaySkin.OnPauseClickListener() {

                @Override
                public void onPauseClick() {
                    tjxs_video("1","T");
                }

                @Override
                public void onComplete() {
                    tjxs_video("1","T");
                }
            });


            mScreenObserver = new ScreenObserver(this);
            // Screen-off reports "F" directly through jsInterface without finishing, unlike the
            // tjxs_video path.
            mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {
                    jsInterface.playTimeHttp("1", "F");
                }

            });
            mHomeWatcher = new HomeListener(this);
            // Both a short and a long Home press report abnormal ("F") time and close the screen.
            mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {

                @Override
                public void onHomePressed() {
                    tjxs_video("1", "F");
                }

                @Override
                public void onHomeLongPressed() {
                    tjxs_video("1", "F");
                }
            });
            // Paired with stopWatch in onDestroy.
            mHomeWatcher.startWatch();
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出传递过来的参数
     */
    private void loadDataFromIntent() {
        Intent it = getIntent();
        if (it != null) {
            // A missing bundle only shows a toast, and init still receives null.
            bundle = it.getBundleExtra("data");
            if (bundle == null) {
                Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
            }
            canSeek = it.getStringExtra("canSeek");
            startTime = it.getStringExtra("start_time");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing in this class resets it, so it stays "2" after playback ends.
        AythWebViewActivity.activeState = "2";
        Log.e("SCHOOL_ORDER_APP", "video_onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stopVideo = true;
        Log.e("SCHOOL_ORDER_APP", "video_onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("SCHOOL_ORDER_APP", "video_onStop");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playHelper != null) {
            playHelper.onResume();
        }
        // For example, the user leaves the app and comes back: onStop runs, then onRestart sets
        // stopVideo, and this check finishes the screen. If call_phone is true, playback resumes
        // instead.
        if (!call_phone && stopVideo) {
            finishPlayVideo();
        }
        Log.e("SCHOOL_ORDER_APP", "video_onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playHelper != null) {
            playHelper.onPause();
        }
        Log.e("SCHOOL_ORDER_APP", "video_onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playHelper != null) {
            playHelper.onDestroy();
        }
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
        }
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        // The identity check keeps an older screen that is destroyed late from clearing the
        // reference to a newer one.
        if (instance == this) instance = null;
        Log.e("SCHOOL_ORDER_APP", "video_onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this new one.
        setIntent(intent);//必须要调用这句
        Bundle bundleNew = getIntent().getExtras();
        if (bundleNew != null) {
            canSeek = intent.getStringExtra("canSeek");
            // Read with getSerializable here but with getStringExtra in loadDataFromIntent, and
            // the cast requires a String. Only the render callback picks up the new value.
            startTime = (String) bundleNew.getSerializable("start_time");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playHelper != null) {
            playHelper.onConfigurationChanged(newConfig);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, shows the confirmation. Confirming
        // reports "T" and finishes, and cancelling does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ToastUtils.ok_cancel(PlayVideoActivity.this, "确定要暂停播放吗？", (dialog, which) -> {
                tjxs_video("1", "T");
            }, null);
        }
        return false;
    }

    /**
     * Passes time_type through unchanged. In this class is_normal is "T" for user-ended playback
     * and "F" for interruptions. The screen always finishes after the report.
     */
    public void tjxs_video(String time_type, String is_normal) {
        Log.e("SCHOOL_ORDER_APP", "是否正常提交学时"+is_normal);
        jsInterface.playTimeHttp(time_type, is_normal);
        finish();
    }


    public void setCanSeek(String canSeek) {
        this.canSeek = canSeek;
    }

    /**
     * True only when a running process named after this package has foreground importance; a null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the screen without reporting study time, unlike tjxs_video.
     */
    public void finishPlayVideo() {
        finish();
    }


}
