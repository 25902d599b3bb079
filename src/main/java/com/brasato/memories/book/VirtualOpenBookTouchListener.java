package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

/**
 * Touch listener for Open Book Button.
 */
final class VirtualOpenBookTouchListener implements View.OnTouchListener {

	/** Main Activity. */
	private final BookGenerateVirtualActivity activity;
	
	/** Open Book Button. */
	private final Button button;
	
	/**
	 * Creates a Touchlistener for the open Book Button.
	 * @param ctx MainActivity.
	 * @param btn Open Book Button.
	 */
	VirtualOpenBookTouchListener(BookGenerateVirtualActivity ctx, Button btn) {
		activity = ctx;
		button = btn;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// onButtonPressed runs on press down, before any click is delivered.
			button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.book_open_pressed), null, null);
			activity.onButtonPressed();
		}

        // CANCEL is included so an aborted gesture also restores the normal image.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restore button
        	button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.book_open), null, null);
        }
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}

}
