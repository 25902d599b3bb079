/*
 * Click listener that toggles its SlidingTray, animated when animateOnClick is set, and does
 * nothing while the tray is locked.
 */
package com.brasato.memories.utils;

import android.view.View;

final class TrayClickListener implements View.OnClickListener {
    final SlidingTray tray;

    private TrayClickListener(SlidingTray tray) {
        this.tray = tray;
    }

    /**
     * The byte argument is ignored; it only gives a package-visible constructor.
     */
    TrayClickListener(SlidingTray tray, byte unused) {
        this(tray);
    }

    @Override
    public final void onClick(View view) {
        if(!this.tray.locked) {
            if(this.tray.animateOnClick) {
                this.tray.animateToggle();
            } else {
                this.tray.toggle();
            }
        }

    }
}
