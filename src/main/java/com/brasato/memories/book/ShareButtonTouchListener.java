/*
 * Press feedback for the share button on the book generation screen. It swaps the button's top
 * drawable between share_pressed and share as the finger goes down and lifts, and calls
 * BookGenerateActivity.onButtonPressed on each down.
 */
package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class ShareButtonTouchListener implements View.OnTouchListener {
    final Button button;
    final BookGenerateActivity activity;

    ShareButtonTouchListener(BookGenerateActivity bookGenerateActivity, Button button) {
        this.activity = bookGenerateActivity;
        this.button = button;
    }

    /**
     * Share art switches to pressed on down and back on up or cancel.
     * Returning false keeps the normal click handling working.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.share_pressed), null, null);
            // This runs only on ACTION_DOWN, so a tap reaches it once and not again on release.
            BookGenerateActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Move events match neither branch and leave the current art in place.
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.share), null, null);
        }
        return false;
    }
}
