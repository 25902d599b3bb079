/*
 * Opens a fixed screen class on click, after the shared click sound. The screen is given at
 * construction, so one class serves every home button.
 */
package com.brasato.memories;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A home screen button: opens its screen.
 */
final class StartClickListener implements View.OnClickListener {
	final Activity activity;
	final Class<?> screen;

	StartClickListener(Activity activity, Class<?> screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		BaseActivity.onButtonPressed();
		activity.startActivity(new Intent(activity, screen));
	}
}
