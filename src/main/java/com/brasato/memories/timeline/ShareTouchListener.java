/*
 * Shows the pressed share icon on touch down. On release or cancel it restores the icon and shares
 * the image at the pager's current page through the share utility.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;
import com.brasato.memories.utils.ShareUtils;

/** Share menu button */
final class ShareTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;

    ShareTouchListener(FullImageScrollerActivity activity) { this.activity = activity; }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_share_pressed));
        }
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_share));
            ShareUtils.shareImage(activity, activity.pagerAdapter.getImagePath(activity.pager.getCurrentItem()));
        }
        // False is returned for every event, so the touch stays unconsumed.
        return false;
    }
}
