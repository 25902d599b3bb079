package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class CommentButtonTouchListener implements android.view.View.OnTouchListener {

	final DetailsFullActivity activity;

	CommentButtonTouchListener(DetailsFullActivity detailsFullActivity) {
		activity = detailsFullActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Action 0 is ACTION_DOWN, and 1 or 3 are ACTION_UP or ACTION_CANCEL. The dialog opens on
		// either of the latter.
		if (motionevent.getAction() == 0) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_comment_pressed));
			activity.onButtonPressed();
		}
		if (motionevent.getAction() == 1
				|| motionevent.getAction() == 3) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.ic_comment));
			// 4 is FLAG_BLUR_BEHIND. It is added before the comment dialog opens and is not
			// cleared in this listener.
			activity.getWindow().addFlags(4);
			DetailsFullActivity.showCommentDialog(activity);
		}
		return false;
	}

}
