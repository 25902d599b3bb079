/*
 * Slides the timeline's panel downward when clicked. It plays the buttonClick sound if that sound
 * is registered, then runs a half-second decelerating translation on the layout.
 * SlideOutEndListener then hides the layout and makes the button unclickable, and
 * ShowOnStartListener undoes both when its animation starts.
 */
package com.brasato.memories.book;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telmero.sound.SoundPlayer;

final class SlideOutClickListener implements View.OnClickListener {
    final BookTimelineActivity activity;
    final int startY;
    final int endY;
    final RelativeLayout layout;
    final ImageButton button;

    SlideOutClickListener(BookTimelineActivity bookTimelineActivity, RelativeLayout relativeLayout,
            ImageButton imageButton) {
        this.activity = bookTimelineActivity;
        this.startY = 0;
        // The offsets are absolute pixels, so the layout moves 120 px down regardless of screen
        // density.
        this.endY = 120;
        this.layout = relativeLayout;
        this.button = imageButton;
    }

    @Override
    public final void onClick(View v) {
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        if (SoundPlayer.getSoundId("buttonClick") != null) {
            soundPlayer.play("buttonClick");
        }
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0.0f, 0.0f, (float) this.startY, (float) this.endY);
        translateAnimation.setDuration(500);
        // setFillAfter keeps the layout at its moved position after the 500 ms run instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new SlideOutEndListener(this));
        this.layout.startAnimation(translateAnimation);
    }
}
