package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.telmero.ui.carousel.CarouselFlow;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;

/**
 * Listener that is called when a "theme" is clicked in the carousel which then goes to create the book
 * 
 *
 */
/* package */final class CarouselClickListener implements View.OnClickListener {
	final BookThemeCarousel carousel;
	final CarouselFlow carouselFlow;
	CarouselClickListener(BookThemeCarousel carousel, CarouselFlow carouselFlow) {
		this.carousel = carousel;
		this.carouselFlow = carouselFlow;
	}

	/**
	 * Theme has been clicked.
	 * Start the book creation with the selected theme.
	 * @param v View that was clicked.
	 */
	@Override
	public final void onClick(View v) {
		// The carousel position is used directly as the index into availableThemes.
		final int p = this.carouselFlow.getSelectedPosition();
		if (this.carousel.availableThemes.size() > p ) {

			// A null theme at that index leaves the click without effect.
			if (this.carousel.availableThemes.get(p) != null) {
				BookState.setTheme(this.carousel.availableThemes.get(p));
				
				Intent intent;
				if(BookState.getSize() == BookSize.VIRTUAL) {/* virtual book skip book view and quick create */
					intent = new Intent(this.carousel.getBaseContext(), BookGenerateVirtualActivity.class);
				} else {
					intent = new Intent(this.carousel.getBaseContext(), BookGenerateActivity.class);
				}
				// Unlike GenerateBookClickListener, no flags are set and the carousel stays open,
				// so back returns to it.
				this.carousel.startActivity(intent);		
			}
		} 
	}
}
