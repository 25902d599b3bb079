/*
 * Gives a FrogButton pressed feedback. On touch down it swaps in the pressed drawable and plays
 * the click sound if one is registered; on up or cancel it restores the normal background.
 */
package com.telmero.ui;

import android.view.MotionEvent;
import android.view.View;

import com.telmero.sound.SoundPlayer;

final class FrogButtonTouchListener implements View.OnTouchListener {
    final FrogButton button;

    FrogButtonTouchListener(final FrogButton button) {
        this.button = button;
    }

    public final boolean onTouch(final View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setBackgroundDrawable(this.button.pressedDrawable);

            if (SoundPlayer.getSoundId("buttonClick") != null) {
                this.button.sound.play("buttonClick");
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.button.setBackgroundDrawable(this.button.backgroundDrawable);
        }

        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
