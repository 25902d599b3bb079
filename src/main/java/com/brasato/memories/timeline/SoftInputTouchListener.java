/*
 * Drives a round button of the tag popup. Touch down shows the pressed background. Release or
 * cancel closes the popup and switches the activity window's soft input mode to pan.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brasato.memories.R;

/** Closes the tag popup and sets the soft input mode */
final class SoftInputTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;

    SoftInputTouchListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_button_pressed));
        }
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_button_pressed));
            activity.tagPopup.dismiss();
            // In pan mode the window shifts to keep the focused field visible instead of resizing
            // the layout.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        return false;
    }
}
