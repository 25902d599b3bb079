package com.brasato.memories.themes;

import android.view.View;

// individuial item click buttons in the grid
final class ThemeItemClickListener implements View.OnClickListener {
	final ThemeGridAdapter adapter;
	final int position;

	ThemeItemClickListener(ThemeGridAdapter adapater2, int position2) {
		adapter = adapater2;
		position = position2;
	}

	public final void onClick(View v) {
		adapter.activity.install(position);
	}
}
