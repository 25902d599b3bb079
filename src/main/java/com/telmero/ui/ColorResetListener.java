/*
 * When an animation ends, sets the FrogSwipeSlider label back to its fully opaque text colour,
 * undoing the fading applied while the thumb is dragged.
 */
package com.telmero.ui;

import android.graphics.Color;
import android.view.animation.Animation;

final class ColorResetListener
  implements Animation.AnimationListener
{
  final FrogSwipeSlider slider;

  ColorResetListener(FrogSwipeSlider slider)
  {
    this.slider = slider;
  }

  public final void onAnimationEnd(Animation animation)
  {
    slider.label.setTextColor(Color.parseColor("#FF" + slider.colorHex));
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
