package com.brasato.memories.themes;

import android.view.View;

final class ThemeViewDetailsClickListener implements View.OnClickListener {
	final ThemeGridViewHolder holder;
	final ThemeGridAdapter adapter;

	ThemeViewDetailsClickListener(ThemeGridViewHolder holder2,ThemeGridAdapter adapter2) {
		holder = holder2;
		adapter = adapter2;
	}

	public final void onClick(View v) {
		holder.adapter.activity.install(holder.position);
	}
}
