package com.brasato.memories.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public final class RotationHelper {
    public static void rotateView(View view) {
        // Rotate by 90 degrees around the view's center immediately and keep it there
        RotateAnimation animation = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Zero duration applies the turn on the first frame. Only drawing turns; layout bounds
        // stay unrotated.
        animation.setDuration(0L);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
