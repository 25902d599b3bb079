/*
 * Handles the comment icon. On touch down it shows the pressed icon. On release or cancel it
 * restores the normal icon, adds the blur-behind flag to the activity window and opens the comment
 * dialog.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brasato.memories.R;

/** Handles comments icon button */
final class CommentTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;

    CommentTouchListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_comment_pressed));
        }
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_comment));
            // The blur flag is added before the dialog opens and is not cleared here.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            FullImageScrollerActivity.showCommentDialog(activity);
        }
        // False is returned for every event, so the touch stays unconsumed.
        return false;
    }
}
