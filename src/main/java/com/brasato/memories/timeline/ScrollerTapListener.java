/*
 * Links image gestures to the scroller activity. A reset shows or hides the activity's controls. A
 * toggle locks pager swiping while its flag is true and unlocks it otherwise.
 */
package com.brasato.memories.timeline;

import android.util.Log;

/** Handles clicks and zoom changes on the image */
final class ScrollerTapListener extends ToggleCallback {
    final FullImageScrollerActivity activity;

    ScrollerTapListener(FullImageScrollerActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public final void onReset() {
        Log.d("FULL_IMAGE", "SimpleOnClickListener onClick");
        FullImageScrollerActivity.toggleControls(activity);
    }

    @Override
    public final void onToggle(boolean hidden) {
        // The fragment's touch listener sends true when a touch lands on a zoomed image. Swiping
        // is therefore locked while a zoomed picture is dragged.
        if (hidden) activity.pager.setSwipeLocked(true);
        else activity.pager.setSwipeLocked(false);
    }
}
