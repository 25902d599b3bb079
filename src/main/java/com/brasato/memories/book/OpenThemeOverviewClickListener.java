/*
 * Starts the theme overview on click with plain startActivity, so unlike the carousel's overview
 * listener, nothing is returned to this screen.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.themes.ThemeOverviewActivity;

/**
 * Opens the theme overview.
 * 
 *
 */
/* package */final class OpenThemeOverviewClickListener implements View.OnClickListener {
	final BookThemeActivity activity;

	OpenThemeOverviewClickListener(BookThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.startActivity(new Intent(this.activity.getBaseContext(), ThemeOverviewActivity.class));
	}
}
