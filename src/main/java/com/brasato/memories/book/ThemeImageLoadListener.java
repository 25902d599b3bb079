/*
 * Given to each theme preview load. It keeps the adapter, but its completion callback does
 * nothing.
 */
package com.brasato.memories.book;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/* package */final class ThemeImageLoadListener extends SimpleImageLoadingListener {
	final ThemeAdapter adapter;

	ThemeImageLoadListener(ThemeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
