package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

/**
 * Touch listener for Bookshelf Button.
 */
final class VirtualShelfTouchListener implements View.OnTouchListener {

	/** Main Activity. */
	private final BookGenerateVirtualActivity activity;
	
	/** Shelf Button. */
	private final Button button;
	
	/**
	 * Creates a Touchlistener for the Shelf Button.
	 * @param ctx MainActivity.
	 * @param btn Shelf Button.
	 */
	VirtualShelfTouchListener(BookGenerateVirtualActivity ctx, Button btn) {
		activity = ctx;
		button = btn;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		  button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.btn_shelf_pressed), null, null);
		  // onButtonPressed runs on press down, before any click.
		  activity.onButtonPressed();
		}

        // CANCEL restores the image when the gesture is aborted.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restore button
        	button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.btn_shelf), null, null);
        }
		// Unconsumed, so the click listener still fires.
		return false;
	}

}
