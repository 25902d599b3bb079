package com.brasato.memories.themes;

import android.view.View;

//click listener that closes the detail view
final class ThemeDetailButtonClickListener implements View.OnClickListener {
	final ThemeDetailActivity activity;

	ThemeDetailButtonClickListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.close();
	}
}
