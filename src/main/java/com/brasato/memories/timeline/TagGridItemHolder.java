/*
 * Caches the child views of one tag grid cell so that TagGridAdapter can rebind a recycled cell
 * without looking them up again. The constructor finds all six views once from the given cell
 * view.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasato.memories.R;

final class TagGridItemHolder {

	final TagGridAdapter adapter;

	GridImageView image;
	FrameLayout header;
	private ProgressBar progress;
	public TextView headerPreview;
	public TextView headerTitle;
	FrameLayout imageFrame;

	TagGridItemHolder(TagGridAdapter tagGridAdapter, View view) {
		adapter = tagGridAdapter;
		image = (GridImageView) view.findViewById(R.id.grid_item_image);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		header = (FrameLayout) view.findViewById(R.id.header);
		headerPreview = (TextView) view.findViewById(R.id.headerPreview);
		headerTitle = (TextView) view.findViewById(R.id.headerTitle);
		imageFrame = (FrameLayout) view.findViewById(R.id.imageFrame);
	}
}
