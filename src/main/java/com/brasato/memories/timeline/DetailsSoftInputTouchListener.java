/*
 * Handles a round button tied to the activity's tag popup. A press shows the pressed background
 * and notifies the activity. A lift or cancel closes the tag popup and switches the window's soft
 * keyboard mode to adjust-pan.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brasato.memories.R;

final class DetailsSoftInputTouchListener implements android.view.View.OnTouchListener {

	final DetailsFullActivity activity;

	DetailsSoftInputTouchListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button_pressed));
			activity.onButtonPressed();
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button_pressed));
			// tagPopup is used without a null check, so the popup must exist before this listener
			// sees a lift or cancel.
			activity.tagPopup.dismiss();
			// Adjust-pan makes the window pan rather than resize when the
			// keyboard opens.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		return false;
	}

}
