/*
 * Finishes FrogSwipeSlider's fade-out. When the fade animation ends, it restores the label's
 * opaque colour and calls resetSlider, which animates the thumb back to the left edge.
 */
package com.telmero.ui;

import android.graphics.Color;
import android.view.animation.Animation;

final class FadeOutListener
  implements Animation.AnimationListener
{
  final FrogSwipeSlider slider;

  FadeOutListener(FrogSwipeSlider slider)
  {
    this.slider = slider;
  }

  public final void onAnimationEnd(Animation animation)
  {
    if (slider.listener != null) {
      SliderListener sliderListener = slider.listener;
    }
    slider.label.setTextColor(Color.parseColor("#FF" + slider.colorHex));
    slider.resetSlider();
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
