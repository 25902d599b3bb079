/*
 * Swaps the share button's top drawable to a pressed image on touch down and back on release or
 * cancel, and calls the activity's static press handler on touch down.
 */
package com.brasato.memories.book;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class VirtualShareTouchListener implements View.OnTouchListener {
    
	final BookGenerateVirtualActivity activity; 
	final Button button;

	
	VirtualShareTouchListener(BookGenerateVirtualActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	@Override
    public final boolean onTouch(View v, MotionEvent e)
    {
		
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.share_pressed), null, null);
			// The press sound plays on the press itself, not on release.
			BookGenerateVirtualActivity.onButtonPressed();
		}		
		// Cancel is treated like release so the normal icon comes back when a gesture is aborted,
		// for example when a parent view takes over the touch.
		if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {			
			button.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.share), null, null);
		}
    	// Returning false leaves the event unconsumed, so the button's own press and click
    	// handling still runs.
    	return false;
    }
	
}
