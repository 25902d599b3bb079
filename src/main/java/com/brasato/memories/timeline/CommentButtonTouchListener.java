/*
 * Gives the comment button pressed feedback and opens the comment dialog when the touch ends. A
 * down event swaps in the pressed icon and notifies the activity. An up or cancel event restores
 * the normal icon, blurs the window behind it and shows the dialog, so a cancelled touch opens the
 * dialog just as a lift does.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brasato.memories.R;

final class CommentButtonTouchListener implements android.view.View.OnTouchListener {

	final DetailsFullActivity activity;

	CommentButtonTouchListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_comment_pressed));
			activity.onButtonPressed();
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_comment));
			// FLAG_BLUR_BEHIND is added before the comment dialog opens and is not
			// cleared in this listener.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			DetailsFullActivity.showCommentDialog(activity);
		}
		// Returning false lets the view's own touch handling run after this listener.
		return false;
	}

}
