package com.brasato.memories.themes;

import android.view.View;

//click listener that closes the detail view
final class ThemeDetailClickListener implements View.OnClickListener {
	final ThemeDetailActivity activity;

	ThemeDetailClickListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.close();
	}
}
