/*
 * Starts PDF book generation. It blocks further clicks on the start button, enables btnCancel, and
 * stores a new PdfBookTask on the activity so CancelGenerateClickListener can cancel it.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class StartGenerateClickListener implements View.OnClickListener {
    final Button button;
    final BookGenerateActivity activity;

    StartGenerateClickListener(BookGenerateActivity bookGenerateActivity, Button button) {
        this.activity = bookGenerateActivity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        this.button.setClickable(false);
        this.activity.findViewById(R.id.btnCancel).setEnabled(true);
        // A fresh task is created on each click because an AsyncTask can be executed only once.
        this.activity.task = new PdfBookTask(this.activity);
        this.activity.task.execute(new Void[0]);
    }
}
