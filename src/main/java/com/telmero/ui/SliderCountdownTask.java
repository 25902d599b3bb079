/*
 * Counts a FrogSlider's counter down to zero on a background thread. It first waits
 * slider.interval, then sleeps params[0] milliseconds between steps and pushes each value to
 * setProgress. cancel sets a flag that the loop checks.
 */
package com.telmero.ui;

import android.os.AsyncTask;

final class SliderCountdownTask extends AsyncTask<Long, Void, Void> {
	final FrogSlider slider;
	boolean cancelled = false;

	SliderCountdownTask(FrogSlider slider){
		this.slider = slider;
	}
	
	private Void countdown(Long... params) {
		// cancelled is checked before each step, so a cancelled task stops after at most one more
		// decrement.
		while ((this.slider.counter > 0) && !cancelled) {
        	slider.counter = (-1 + slider.counter);
        	try {
    	        Thread.sleep(params[0].longValue());
    	    } catch (InterruptedException e) {
    	    }
    	    slider.setProgress(slider.counter);
		}
		return null;
	}

	public boolean cancel() {
		super.cancel(true);
		cancelled = true;
		return true;
	}

	/**
	 * Waits slider.interval on the background thread before the countdown starts.
	 */
	protected Void doInBackground(Long[] params){
		try {
	        Thread.sleep(slider.interval);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
		return countdown(params);
	}

}
