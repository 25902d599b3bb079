/*
 * Touch handler for the open button. A press shows the pressed icon and notifies the activity, and
 * a release or cancel restores the icon and expands the comment layout.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class DetailsOpenTouchListener implements View.OnTouchListener {
    final DetailsFullActivity activity;

    DetailsOpenTouchListener(DetailsFullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_open_pressed));
            DetailsFullActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_open));
            DetailsFullActivity.setCommentLayoutExpanded(activity, true);
        }
        // False leaves the event to the view's own touch handling.
        return false;
    }
}
