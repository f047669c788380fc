/*
 * Stand-in for the video player SDK's player (not served by any registry): it keeps the player's
 * state (source, position in milliseconds, playing or not, whether the user may seek) and renders
 * nothing. prepareAsync "renders" on the main thread's next turn.
 */
package com.letv.universal.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ISplayer {
    private Bundle dataSource;
    private long position;
    private boolean playing;
    private boolean canSeek;
    private boolean released;
    private Runnable onRender;
    private Runnable onCompletion;

    public void setDataSource(Bundle dataSource) {
        this.dataSource = dataSource;
    }

    public Bundle getDataSource() {
        return dataSource;
    }

    public void setOnRenderListener(Runnable onRender) {
        this.onRender = onRender;
    }

    public void setOnCompletionListener(Runnable onCompletion) {
        this.onCompletion = onCompletion;
    }

    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!released && onRender != null) {
                onRender.run();
            }
        });
    }

    public void start() {
        playing = !released;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Whether the skin lets the user seek. */
    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    public boolean canSeek() {
        return canSeek;
    }

    /** The end of the video, which a real player reaches by playing: it stops and says so. */
    public void complete() {
        playing = false;
        if (onCompletion != null) {
            onCompletion.run();
        }
    }

    public void release() {
        released = true;
        playing = false;
    }

    public boolean isReleased() {
        return released;
    }
}
