/*
 * Gives the share button pressed feedback and, when the touch ends (a cancel included), shares the
 * photo selected in the activity's gallery through ShareUtils.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;
import com.brasato.memories.utils.ShareUtils;

final class ShareButtonTouchListener implements android.view.View.OnTouchListener {

	final DetailsFullActivity activity;

	ShareButtonTouchListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_share_pressed));
			activity.onButtonPressed();
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_share));
			// The path is looked up from the gallery selection at release time, so it follows
			// whichever photo is selected then.
			String s = ((PhotoAdapter) activity.gallery.getAdapter())
					.getImagePath(activity.gallery.getSelectedItemPosition());
			ShareUtils.shareImage(activity, s);
		}
		return false;
	}
}
