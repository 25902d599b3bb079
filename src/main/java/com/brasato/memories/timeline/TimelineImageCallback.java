package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The callback handed to each tag grid image load. Its onLoadingComplete override does nothing.
 */
final class TimelineImageCallback extends SimpleImageLoadingListener {

	final TagGridAdapter adapter;

	TimelineImageCallback(TagGridAdapter tagGridAdapter) {
		adapter = tagGridAdapter;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

}
