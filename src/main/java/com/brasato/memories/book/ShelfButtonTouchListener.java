/*
 * Touch feedback for the shelf button. Down shows btn_shelf_pressed as the top compound drawable
 * and calls the static BookGenerateActivity.onButtonPressed, while up or cancel restores
 * btn_shelf.
 */
package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class ShelfButtonTouchListener implements View.OnTouchListener {
    final Button button;
    final BookGenerateActivity activity;

    ShelfButtonTouchListener(BookGenerateActivity bookGenerateActivity, Button button) {
        this.activity = bookGenerateActivity;
        this.button = button;
    }

    /**
     * Pressed shelf art shows on down and reverts on up or ACTION_CANCEL. Returning
     * false leaves the event unconsumed, so the click listener still runs.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the top slot is set; passing null for left, right and bottom clears any
            // drawables there.
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.btn_shelf_pressed), null, null);
            BookGenerateActivity.onButtonPressed();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled too, so a press that slides off or is taken by a parent does not
            // leave the pressed art showing.
            this.button.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources()
                    .getDrawable(R.drawable.btn_shelf), null, null);
        }
        return false;
    }
}
