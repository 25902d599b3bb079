package com.telmero.ui;

import android.view.animation.Animation;

/**
 * Listener attached to FrogSlider2's slide-back animation; start and repeat events are ignored.
 */
final class ResetListener
  implements Animation.AnimationListener
{
  final FrogSlider2 slider;

  ResetListener(FrogSlider2 slider)
  {
    this.slider = slider;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (slider.listener != null) {
      SliderListener localSliderListener = slider.listener;
    }
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
