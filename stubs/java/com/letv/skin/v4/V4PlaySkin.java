/*
 * Stand-in for the video player SDK's skin (not served by any registry): a view that holds the
 * registered player and passes on its pause button and the end of playback; it draws nothing.
 */
package com.letv.skin.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.letv.universal.iplay.ISplayer;

public class V4PlaySkin extends FrameLayout {
    public interface OnPauseClickListener {
        void onPauseClick();

        void onComplete();
    }

    private OnPauseClickListener onPauseClickListener;
    private ISplayer player;

    public V4PlaySkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPauseClickListener(OnPauseClickListener listener) {
        onPauseClickListener = listener;
    }

    public void registerPlayer(ISplayer player) {
        this.player = player;
        player.setOnCompletionListener(() -> {
            if (onPauseClickListener != null) {
                onPauseClickListener.onComplete();
            }
        });
    }

    public ISplayer getPlayer() {
        return player;
    }

    /** The skin's pause button: pauses the player and tells the listener. */
    public void clickPause() {
        player.pause();
        if (onPauseClickListener != null) {
            onPauseClickListener.onPauseClick();
        }
    }
}
