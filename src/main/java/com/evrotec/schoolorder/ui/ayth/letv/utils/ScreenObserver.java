/*
 * Forwards the system's screen-on and screen-off broadcasts to one listener.
 * requestScreenStateUpdate stores the listener and registers a single receiver for both actions.
 * stopScreenStateUpdate unregisters that receiver.
 */
package com.evrotec.schoolorder.ui.ayth.letv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the screen turns on or off, from the system's screen broadcasts.
 */
public class ScreenObserver {
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context context;
    private ScreenStateListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // There is no null check on the listener here, because the same call that registers
            // this receiver stores the listener first.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public ScreenObserver(Context context) {
        this.context = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        // The listener is stored before the receiver is registered, so the first broadcast already
        // finds it. A later call replaces the listener.
        this.listener = listener;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    public void stopScreenStateUpdate() {
        // Android throws IllegalArgumentException if the receiver was never registered, so call
        // this only after requestScreenStateUpdate.
        context.unregisterReceiver(receiver);
    }
}
