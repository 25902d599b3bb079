/*
 * Listens to a FrogSlider's seek bar. It forwards each callback to the user's listener and keeps
 * the progress in slider.counter. On release it starts both a repeating SliderProgressRunnable and
 * a fresh SliderCountdownTask to run the counter down.
 */
package com.telmero.ui;

import android.widget.SeekBar;

final class SliderSeekListener implements SeekBar.OnSeekBarChangeListener {
	SliderCountdownTask task;
	final FrogSlider slider;

    SliderSeekListener(FrogSlider slider) {
		this.slider = slider;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        if (slider.userSeekListener != null) {
            slider.userSeekListener.onProgressChanged(seekBar, progress, fromTouch);
        }

        slider.counter = progress;
    }

    /**
     * Each touch needs a new task, because an AsyncTask can execute only once; the previous task
     * is cancelled first.
     */
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (task != null) {
            task.cancel();
        }

        task = new SliderCountdownTask(slider);
        slider.visible = true;
        slider.selectedState = false;

        if (slider.userSeekListener != null) {
            slider.userSeekListener.onStartTrackingTouch(seekBar);
        }
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        slider.visible = false;
        // The two branches differ only in selectedState, which is true when the bar is released at
        // 95 or more.
        if (slider.counter < 95) {
            slider.handler.post(new SliderProgressRunnable(slider));
            task.execute(new Long[]{1L});
            slider.selectedState = false;
        } else {
            slider.handler.post(new SliderProgressRunnable(slider));
            task.execute(new Long[]{1L});
            slider.selectedState = true;
        }

        if (slider.userSeekListener != null) {
            slider.userSeekListener.onStopTrackingTouch(seekBar);
        }
    }
}
