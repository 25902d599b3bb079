/*
 * Decrements a FrogSlider's counter, then reposts itself every 150 ms while the counter stays
 * positive and visible is false.
 */
package com.telmero.ui;

final class SliderProgressRunnable implements Runnable {
	final FrogSlider slider;

    SliderProgressRunnable(FrogSlider slider) {
		this.slider = slider;
	}

	public final void run() {
        slider.counter--;
        if ((slider.counter > 0) && !slider.visible) {
            slider.setProgress(slider.counter);
            slider.handler.postDelayed(this, 150L);
        }
    }
}
