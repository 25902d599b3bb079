/*
 * Touch handler for the tags button. A press shows the pressed icon and notifies the activity, and
 * a release or cancel restores the icon and opens the tag popup through the activity.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class DetailsTagsTouchListener implements View.OnTouchListener {
    final DetailsFullActivity activity;

    DetailsTagsTouchListener(DetailsFullActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_tags_pressed));
            DetailsFullActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_tags));
            DetailsFullActivity.showTagPopup(activity);
        }
        // Not consuming the event leaves it to the view's own touch handling.
        return false;
    }
}
