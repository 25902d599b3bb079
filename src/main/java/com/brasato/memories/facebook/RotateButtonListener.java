/*
 * Each click turns the picture a further quarter turn about its centre with a 600 ms linear
 * animation. Fill-after keeps the final angle, and the accumulated angle lives in the activity.
 */
package com.brasato.memories.facebook;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class RotateButtonListener implements View.OnClickListener {
    final FacebookPostActivity activity;
    final ImageView picture;

    RotateButtonListener(FacebookPostActivity activity, ImageView picture) {
        this.activity = activity;
        this.picture = picture;
    }

    @Override
    public final void onClick(View v) {
        Animation rotate = new RotateAnimation(activity.rotation,
                activity.rotation + 90f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setFillAfter(true);
        rotate.setStartOffset(0);
        rotate.setInterpolator(new LinearInterpolator());
        picture.startAnimation(rotate);

        activity.rotation += 90f;
        // After four clicks the angle goes 270 + 90 = 360 and is reset to 0, which looks the same,
        // so the next turn starts from 0.
        if (activity.rotation >= 360) {
            activity.rotation = 0;
        }
    }
}
