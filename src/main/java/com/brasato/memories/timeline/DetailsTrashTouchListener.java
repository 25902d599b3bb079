package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;

final class DetailsTrashTouchListener implements View.OnTouchListener {
    final DetailsFullActivity activity;

    DetailsTrashTouchListener(DetailsFullActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Action 0 is press, 1 is release and 3 is cancel. Release or cancel asks for confirmation
     * through showDeleteDialog. Returning false leaves the event unconsumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_trash_pressed));
            DetailsFullActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_trash));
            DetailsFullActivity.showDeleteDialog(activity);
        }
        return false;
    }
}
