/*
 * Handler that runs the SlidingTray's doAnimation step whenever it receives a message whose what
 * is MSG_ANIMATE.
 */
package com.brasato.memories.utils;

import android.os.Handler;
import android.os.Message;

final class TrayHandler extends Handler {
    final SlidingTray tray;

    private TrayHandler(SlidingTray tray) {
        this.tray = tray;
    }

    /**
     * The byte argument is ignored and only selects this package-visible constructor.
     */
    TrayHandler(SlidingTray tray, byte unused) {
        this(tray);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only MSG_ANIMATE does anything; every other code is ignored.
        switch(message.what) {
            case SlidingTray.MSG_ANIMATE:
                this.tray.doAnimation();
            default:
        }
    }
}
