/*
 * Holds a theme row's image and title views, looked up once, so ThemeAdapter can refill a reused
 * row from its tag.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;

/**
 * View holder to render one theme item.
 * 
 *
 */
/* package */final class ThemeViewHolder {
	final ThemeAdapter adapter;
	public ImageView image;
	public TextView title;
	public ThemeViewHolder(ThemeAdapter adapter, View view) {
		this.adapter = adapter;
		this.image = (ImageView) view.findViewById(R.id.image);
		this.title = (TextView) view.findViewById(R.id.title);
	}
}
