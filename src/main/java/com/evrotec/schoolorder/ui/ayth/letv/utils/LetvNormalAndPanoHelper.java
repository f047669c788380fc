package com.evrotec.schoolorder.ui.ayth.letv.utils;

import android.content.Context;
import android.os.Bundle;

import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;

/**
 * Plays a video from its data bundle in the skin: from the last position, with seeking allowed
 * or not, and calls renderCallback once it renders.
 */
public class LetvNormalAndPanoHelper extends LetvBaseHelper {
    private boolean canSeek;
    private long lastPosition;

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    /** The position to start from, in milliseconds. */
    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void init(Context context, Bundle bundle, V4PlaySkin skin) {
        player = new ISplayer();
        player.setCanSeek(canSeek);
        player.setDataSource(bundle);
        player.setOnRenderListener(() -> {
            player.seekTo(lastPosition);
            player.start();
            if (renderCallback != null) {
                renderCallback.onRender();
            }
        });
        skin.registerPlayer(player);
        player.prepareAsync();
    }
}
