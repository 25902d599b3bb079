/*
 * Handles the tag-management button of the tag popup. Touch down shows the pressed background.
 * Release or cancel closes the popup and starts the tag management activity.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;
import com.brasato.memories.preferences.TagManagementActivity;

/** Closes the tag popup and opens tag management */
final class TagManageTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;

    TagManageTouchListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_button_pressed));
        }
        // Cancel is treated like release, so the management screen also opens when the touch is
        // cancelled.
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_button_pressed));
            activity.tagPopup.dismiss();
            activity.startActivity(new Intent(activity.getBaseContext(), TagManagementActivity.class));
        }
        return false;
    }
}
