/*
 * Shows the activity's availableThemes as rows with a theme name and a preview image. The list is
 * read again on every call, so count, items and ids follow changes to it. Rows are inflated once
 * and reused through a ThemeViewHolder kept in the view tag. Each preview is loaded by the
 * activity's themePreviewLoader from the theme's pathUri.
 */
package com.brasato.memories.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.Theme;

/**
 * Adapter that turns the themes into views with a preview image and a title.
 * 
 *
 */
/* package */final class ThemeAdapter extends BaseAdapter {
	final BookThemeActivity activity;

	public ThemeAdapter(BookThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.activity.availableThemes.size();
	}

	@Override
	public final Object getItem(int pos) {
		return this.activity.availableThemes.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// The item id is the theme's own id, not its position.
		return this.activity.availableThemes.get(pos).id;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		View finalView = convertView;
		ThemeViewHolder viewHolder;

		if(finalView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(this.activity.getBaseContext());
			finalView = inflater.inflate(R.layout.book_theme_item, parent, false);
			viewHolder = new ThemeViewHolder(this,finalView);
			finalView.setTag(viewHolder);
		} else {
			viewHolder = (ThemeViewHolder) finalView.getTag();
		}

		// Both the name and the image are set on every call, so a reused row shows the current
		// theme.
		Theme item = this.activity.availableThemes.get(pos);
		viewHolder.title.setText(item.name);
		this.activity.themePreviewLoader.displayImage(item.pathUri,
				viewHolder.image, this.activity.transparentDrawable,
				new ThemeImageLoadListener(this));

		return finalView;
	}

}
