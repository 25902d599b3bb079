/*
 * Undoes StartGenerateClickListener by making the start button clickable again and cancelling the
 * task it stored on the activity. Passing true lets a running thread be interrupted.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.Button;

final class CancelGenerateClickListener implements View.OnClickListener {
    final Button button;
    final BookGenerateActivity activity;

    CancelGenerateClickListener(BookGenerateActivity bookGenerateActivity, Button button) {
        this.activity = bookGenerateActivity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        this.button.setClickable(true);
        this.activity.task.cancel(true);
    }
}
