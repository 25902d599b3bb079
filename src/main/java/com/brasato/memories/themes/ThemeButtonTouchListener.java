package com.brasato.memories.themes;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ThemeButtonTouchListener implements View.OnTouchListener {
	final ThemeGridAdapter adapter;
	final Drawable pressedDrawable;
	final Drawable normalDrawable;

	ThemeButtonTouchListener(ThemeGridAdapter adapater2, Drawable pressedDrawable2,
			Drawable normalDrawable2) {
		adapter = adapater2;
		pressedDrawable = pressedDrawable2;
		normalDrawable = normalDrawable2;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			view.setBackgroundDrawable(pressedDrawable);
			ThemeDetailActivity.onButtonPressed();
		}
		if (event.getAction() == 1 || event.getAction() == 3)
			view.setBackgroundDrawable(normalDrawable);
		return false;
	}
}
