/*
 * An AutoCompleteTextView that reports the back key to an optional callback before the input
 * method handles it, while keeping the default handling.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class FrogAutoCompleteTextView extends AutoCompleteTextView {

	public FrogAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FrogAutoCompleteTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public FrogAutoCompleteTextView(Context context){
		super(context);
	}

	private Callback backListener;
	
	public final void setBackListener(Callback listener){
		backListener = listener;
	}
	
	public boolean onKeyPreIme(int keyCode, KeyEvent event){
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)){
			int eventAction = event.getAction();
			// Back arrives as a down and an up event; acting only on ACTION_UP fires the callback
			// once per press.
			if (eventAction == KeyEvent.ACTION_UP) {
				if(backListener != null){
					backListener.onCallback();
				}
			}
		}
		
        // The event is still passed on, so the callback never consumes the back key.
        return super.onKeyPreIme(keyCode, event);
	}
}
