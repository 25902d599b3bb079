/*
 * Load listener for grid cells whose completion callback is empty, so a finished load adds nothing
 * beyond what the loader itself does. The adapter is only stored.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class GridImageLoadListener
		extends SimpleImageLoadingListener
{
	final TimelineGridAdapter adapter;

	GridImageLoadListener(TimelineGridAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
	}
}
