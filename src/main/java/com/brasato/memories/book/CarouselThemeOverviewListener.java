/*
 * On click, opens the theme overview for a result with request code 123450999; Android hands that
 * code back to the carousel activity's onActivityResult.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.themes.ThemeOverviewActivity;

/**
 * Open the activity to view the themes.
 * 
 *
 */
/* package */ final class CarouselThemeOverviewListener implements View.OnClickListener {
	final BookThemeCarousel carousel;

	CarouselThemeOverviewListener(BookThemeCarousel carousel) {
		this.carousel = carousel;
	}

	@Override
	public final void onClick(View v) {
		this.carousel.startActivityForResult(
				new Intent(this.carousel.getBaseContext(), ThemeOverviewActivity.class),
				123450999);
	}
}
