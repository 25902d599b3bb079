package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;

/**
 * Listener that stores the selected theme and continues to the book generation.
 * If you are creating a virtual book then the virtual book generation is started.
 * 
 *
 */
/* package */final class GenerateBookClickListener implements View.OnClickListener {
	final BookThemeActivity activity;

	GenerateBookClickListener(BookThemeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Save the selected theme in the Book State and continue to the last stage of book creation.
	 */
	@Override
	public final void onClick(View v) {
		// selectedIndex must be a valid index into availableThemes; ThemeSelectedListener updates
		// it on each selection.
		BookState.setTheme(this.activity.availableThemes.get(this.activity.selectedIndex));
		Intent intent;
		if(BookState.getSize() == BookSize.VIRTUAL) {/* virtual book skip book view and quick create */
			intent = new Intent(this.activity.getBaseContext(), BookGenerateVirtualActivity.class);
		} else {
			intent = new Intent(this.activity.getBaseContext(), BookGenerateActivity.class);
		}
		// Intent.FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the
		// target; this screen then finishes itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
