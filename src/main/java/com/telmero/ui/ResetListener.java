package com.telmero.ui;

import android.view.animation.Animation;

/**
 * Listener attached to FrogSwipeSlider's slide-back animation; start and repeat events are ignored.
 */
final class ResetListener
  implements Animation.AnimationListener
{
  final FrogSwipeSlider slider;

  ResetListener(FrogSwipeSlider slider)
  {
    this.slider = slider;
  }

  public final void onAnimationEnd(Animation animation)
  {
    if (slider.listener != null) {
      SliderListener sliderListener = slider.listener;
    }
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
