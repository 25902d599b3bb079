/*
 * Each grid button gets one of these holding its row index; a click asks the adapter's activity to
 * install the theme at that index.
 */
package com.brasato.memories.themes;

import android.view.View;

// individuial item click buttons in the grid
final class ThemeItemClickListener implements View.OnClickListener {
	final ThemeGridAdapter adapter;
	final int position;

	ThemeItemClickListener(ThemeGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		adapter.activity.install(position);
	}
}
