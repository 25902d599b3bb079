/*
 * Re-applies a TouchImageView's own matrix field as its image matrix when an animation starts and
 * again when it ends, so the drawn image follows that matrix; repeats are ignored.
 */
package com.brasato.memories.timeline;

import android.view.animation.Animation;

final class ImageMatrixAnimationListener implements Animation.AnimationListener
{
    final TouchImageView view;

    ImageMatrixAnimationListener(TouchImageView view)
    {
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation)
    {
        view.setImageMatrix(view.matrix);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        view.setImageMatrix(view.matrix);
    }
}
