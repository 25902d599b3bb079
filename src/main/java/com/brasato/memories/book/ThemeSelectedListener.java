/*
 * Tracks the theme chosen in the selector. The position is stored in the activity's selectedIndex,
 * which GenerateBookClickListener reads, and a label shows the one-based position against the
 * total.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brasato.memories.R;

/**
 * Select which theme is used for book generation.
 * 
 *
 */
/* package */final class ThemeSelectedListener implements AdapterView.OnItemSelectedListener {
	final BookThemeActivity activity;
	final TextView numberText;

	ThemeSelectedListener(BookThemeActivity activity, TextView numberText) {
		this.activity = activity;
		this.numberText = numberText;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		this.activity.selectedIndex = pos;
		String textStr;
		// Only the last item uses theme_count. With 3 themes, position 2 formats theme_count with
		// 3 and 3, and position 0 formats theme_count_more with 1 and 3.
		if(parent.getCount() == pos + 1) {
			textStr = String.format(
					this.activity.getString(R.string.theme_count),
					Integer.valueOf(pos + 1), Integer.valueOf(parent.getCount()));
		} else {
			textStr = String.format(
					this.activity.getString(R.string.theme_count_more),
					Integer.valueOf(pos + 1), Integer.valueOf(parent.getCount()));
		}
		this.numberText.setText(textStr);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
