/*
 * Gives a grid button its pressed look. On touch-down it shows the pressed drawable and calls
 * ThemeDetailActivity.onButtonPressed, and on release or cancel it restores the normal drawable.
 */
package com.brasato.memories.themes;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ThemeButtonTouchListener implements View.OnTouchListener {
	final ThemeGridAdapter adapter;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;

	ThemeButtonTouchListener(ThemeGridAdapter adapter, Drawable pressedDrawable,
			Drawable normalDrawable) {
		this.adapter = adapter;
		this.pressedDrawable = pressedDrawable;
		this.normalDrawable = normalDrawable;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(pressedDrawable);
			ThemeDetailActivity.onButtonPressed();
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			view.setBackgroundDrawable(normalDrawable);
		// Returning false leaves the event unconsumed, so the button's own click handling, and
		// with it ThemeItemClickListener, still runs.
		return false;
	}
}
