/*
 * On click, installs the theme at holder.position. The position is read at click time, so it is
 * the row the recycled holder was last bound to.
 */
package com.brasato.memories.themes;

import android.view.View;

final class ThemeViewDetailsClickListener implements View.OnClickListener {
	final ThemeGridViewHolder holder;
	final ThemeGridAdapter adapter;

	ThemeViewDetailsClickListener(ThemeGridViewHolder holder,ThemeGridAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		holder.adapter.activity.install(holder.position);
	}
}
