/*
 * Handles the tag icon. Touch down shows the pressed icon, and release or cancel restores it and
 * opens the activity's tag dialog.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

/** Tag menu button */
final class TagsTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;

    TagsTouchListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_tags_pressed));
        }
        // Both release and cancel end the press, so the icon is restored in either case and the
        // dialog opens in either case.
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_tags));
            FullImageScrollerActivity.showTagDialog(activity);
        }
        return false;
    }
}
