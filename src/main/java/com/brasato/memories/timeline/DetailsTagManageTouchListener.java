/*
 * Handles a round button that leaves the tag popup for tag management. A press shows the pressed
 * background and notifies the activity. A lift or cancel closes the activity's tag popup and
 * starts TagManagementActivity.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;
import com.brasato.memories.preferences.TagManagementActivity;

final class DetailsTagManageTouchListener implements android.view.View.OnTouchListener {

	final DetailsFullActivity activity;

	DetailsTagManageTouchListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button_pressed));
			activity.onButtonPressed();
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button_pressed));
			// tagPopup is dismissed without a null check, so it must exist when the touch ends.
			activity.tagPopup.dismiss();
			activity.startActivity(new Intent(activity.getBaseContext(),
					TagManagementActivity.class));
		}
		return false;
	}
}
