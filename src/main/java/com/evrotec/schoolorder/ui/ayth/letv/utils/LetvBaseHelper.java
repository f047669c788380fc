package com.evrotec.schoolorder.ui.ayth.letv.utils;

import android.content.res.Configuration;

import com.letv.universal.iplay.ISplayer;

/**
 * Base of the player helpers: holds the player and follows the screen's lifecycle.
 */
public abstract class LetvBaseHelper {
    public interface PlayerRenderCallback {
        void onRender();
    }

    /** Called once the player has rendered its first frame. */
    public PlayerRenderCallback renderCallback;
    protected ISplayer player;
    private boolean pausedWhilePlaying;

    public ISplayer getPlayer() {
        return player;
    }

    public void onResume() {
        if (player != null && pausedWhilePlaying) {
            player.start();
        }
        pausedWhilePlaying = false;
    }

    public void onPause() {
        if (player != null && player.isPlaying()) {
            pausedWhilePlaying = true;
            player.pause();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * The skin draws nothing of its own here, so an orientation change has no layout to switch.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
