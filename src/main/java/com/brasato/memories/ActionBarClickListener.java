package com.brasato.memories;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The action bar's icon and title go back to the home screen, its back button closes the screen.
 */
final class ActionBarClickListener implements View.OnClickListener {
	final Activity activity;
	final boolean home;

	ActionBarClickListener(Activity activity, boolean home) {
		this.activity = activity;
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		BaseActivity.onButtonPressed();
		if (home) {
			Intent intent = new Intent(activity, StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} else {
			activity.finish();
		}
	}
}
