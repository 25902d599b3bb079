/*
 * Finishes a slide-out started by SlideOutClickListener. When the animation ends, it makes the
 * owner's layout invisible and its button unclickable, reaching both through the owner's fields.
 */
package com.brasato.memories.book;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutEndListener implements Animation.AnimationListener {
    final SlideOutClickListener owner;

    SlideOutEndListener(SlideOutClickListener slideOutClickListener) {
        this.owner = slideOutClickListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the layout's space in the parent.
        this.owner.layout.setVisibility(View.INVISIBLE);
        this.owner.button.setClickable(false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
