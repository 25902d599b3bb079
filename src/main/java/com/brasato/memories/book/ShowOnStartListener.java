/*
 * Animation listener for the timeline's animated panel. As soon as the animation starts, it makes
 * the panel visible and the button clickable again, reversing what SlideOutEndListener does when a
 * slide-out ends. The end and repeat callbacks do nothing.
 */
package com.brasato.memories.book;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

final class ShowOnStartListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final ImageButton button;
    final BookTimelineActivity activity;

    ShowOnStartListener(BookTimelineActivity bookTimelineActivity, RelativeLayout relativeLayout,
            ImageButton imageButton) {
        this.activity = bookTimelineActivity;
        this.layout = relativeLayout;
        this.button = imageButton;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.layout.setVisibility(View.VISIBLE);
        this.button.setClickable(true);
    }
}
