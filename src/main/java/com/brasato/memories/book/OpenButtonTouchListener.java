package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class OpenButtonTouchListener implements View.OnTouchListener {
    final Button button;
    final BookGenerateActivity activity;

    OpenButtonTouchListener(BookGenerateActivity bookGenerateActivity, Button button) {
        this.activity = bookGenerateActivity;
        this.button = button;
    }

    /**
     * Swaps the top drawable to the pressed art on down. It swaps back on up or cancel. Returning
     * false lets the click listener still fire.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.book_open_pressed), null, null);
            BookGenerateActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.book_open), null, null);
        }
        return false;
    }
}
