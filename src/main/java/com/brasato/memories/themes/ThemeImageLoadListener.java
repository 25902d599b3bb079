/*
 * Handed to the image loader for each grid thumbnail. onLoadingComplete takes no action, and the
 * other callbacks keep SimpleImageLoadingListener's behavior.
 */
package com.brasato.memories.themes;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ThemeImageLoadListener extends SimpleImageLoadingListener {
	final ThemeGridAdapter adapter;

	ThemeImageLoadListener(ThemeGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
