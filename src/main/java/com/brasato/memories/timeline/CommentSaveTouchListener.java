/*
 * Drives the save button of the comment dialog. It shows the pressed round-button background on
 * touch down. When the finger lifts or the gesture is cancelled, it restores the background,
 * closes the dialog, stores the comment for the image, updates the comments label and hides the
 * soft keyboard.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class CommentSaveTouchListener implements View.OnTouchListener {
    final FullImageScrollerActivity activity;
    final TouchDismissDialog dialog;
    final FrogAutoCompleteTextView commentInput;
    final String imagePath;
    final InputMethodManager inputMethodManager;

    CommentSaveTouchListener(FullImageScrollerActivity activity, TouchDismissDialog dialog, FrogAutoCompleteTextView commentInput,
                        String imagePath, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.imagePath = imagePath;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_button_pressed));
        }
        // A cancelled touch saves just like a release, so the comment is committed even when the
        // gesture is cancelled.
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            view.setBackgroundDrawable(activity.getResources()
                    .getDrawable(R.drawable.round_button));
            this.dialog.dismiss();
            SqlTools.updateComments(this.activity.database, this.commentInput.getText().toString(), this.imagePath);
            ((TextView) this.activity.findViewById(R.id.comments)).setText(commentInput.getText().toString());
            // The keyboard is hidden using the comment input's window token, so the input that had
            // the keyboard is the one released.
            this.inputMethodManager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
        }
        // Returning false leaves every event unconsumed, so the view's own handling of the touch
        // still runs.
        return false;
    }
}
