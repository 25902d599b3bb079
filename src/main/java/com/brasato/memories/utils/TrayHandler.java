package com.brasato.memories.utils;

import android.os.Handler;
import android.os.Message;

final class TrayHandler extends Handler {
    final SlidingTray tray;

    private TrayHandler(SlidingTray tray) {
        this.tray = tray;
    }

    TrayHandler(SlidingTray tray, byte unused) {
        this(tray);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only what 1000 does anything; every other code is ignored.
        switch(message.what) {
            case 1000:
                this.tray.doAnimation();
            default:
        }
    }
}
