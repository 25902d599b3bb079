package com.brasato.memories.themes;

import android.view.View;

final class ThemeViewDetailsClickListener implements View.OnClickListener {
	final ThemeViewHolder2 holder;
	final ThemeGridAdapter adapter;

	ThemeViewDetailsClickListener(ThemeViewHolder2 holder2,ThemeGridAdapter adapter2) {
		holder = holder2;
		adapter = adapter2;
	}

	public final void onClick(View v) {
		holder.adapter.activity.install(holder.position);
	}
}
