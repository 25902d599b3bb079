/*
 * Swaps the post button's background between the pressed and the normal drawable as a touch goes
 * down and up, and notifies FacebookPostActivity on each press.
 */
package com.brasato.memories.facebook;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class PostButtonTouchListener implements View.OnTouchListener {
    final FacebookPostActivity activity;
    final Button button;

    PostButtonTouchListener(FacebookPostActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.facebook_button_pressed));
            FacebookPostActivity.onButtonPressed();
        }
        // Cancel also restores the normal drawable, so an interrupted gesture does not leave the
        // button drawn pressed.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            button.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.facebook_button));
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
