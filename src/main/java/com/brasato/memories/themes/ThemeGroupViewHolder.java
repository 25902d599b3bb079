/*
 * Finds a group row's child views once, in the constructor, and keeps them with the owning
 * ThemeAdapter so they can be filled later without searching the view tree again.
 */
package com.brasato.memories.themes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;

//the views of one group row (themes_item_group)
final class ThemeGroupViewHolder {
	final ThemeAdapter adapter;
	public ImageView image;
	/**
	 * Kept as a plain View, so any view type with the progress id fits.
	 */
	public View progress;
	public TextView title;
	public TextView description;
	public TextView numberOfThemes;
	public TextView price;

	ThemeGroupViewHolder(ThemeAdapter adapter, View view) {
		this.adapter = adapter;
		image = (ImageView) view.findViewById(R.id.image);
		progress = view.findViewById(R.id.progress);
		title = (TextView) view.findViewById(R.id.title);
		description = (TextView) view.findViewById(R.id.description);
		numberOfThemes = (TextView) view.findViewById(R.id.numberOfThemes);
		price = (TextView) view.findViewById(R.id.price);
	}
}
