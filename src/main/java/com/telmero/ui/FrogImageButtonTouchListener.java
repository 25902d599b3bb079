/*
 * Pressed-state feedback for a FrogImageButton. Down shows its pressed drawable and plays the
 * click sound when that sound id exists; up or cancel puts back the regular background.
 */
package com.telmero.ui;

import android.view.MotionEvent;
import android.view.View;

import com.telmero.sound.SoundPlayer;

final class FrogImageButtonTouchListener implements View.OnTouchListener {
    final FrogImageButton imageButton;

    FrogImageButtonTouchListener(FrogImageButton imageButton) {
        this.imageButton = imageButton;
    }

    public final boolean onTouch(final View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            imageButton.setBackgroundDrawable(imageButton.pressedDrawable);

            if (SoundPlayer.getSoundId("buttonClick") != null) {
                this.imageButton.sound.play("buttonClick");
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            imageButton.setBackgroundDrawable(imageButton.backgroundDrawable);
        }

        // The event is not consumed, so normal click delivery on the image button goes on.
        return false;
    }
}
