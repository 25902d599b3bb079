/*
 * Called when a row's second image finishes loading. It plays the fade_in animation on it, then
 * sets its commented and dimmed markers from database checks for comments and tags on url2.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SecondImageLoadListener
		extends SimpleImageLoadingListener {
	final TimelineAdapter adapter;
	final TimelineRowHolder holder;

	SecondImageLoadListener(TimelineAdapter adapter,
			TimelineRowHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation animation = AnimationUtils.loadAnimation(
				this.adapter.activity, R.anim.fade_in);
		this.holder.image2.setAnimation(animation);
		animation.start();
		// url2 is taken from the holder at completion, so a reused row gets markers for the url it
		// holds at that moment.
		this.holder.image2.setCommented(SqlTools.hasComments(this.adapter.activity.dbAdaptor, this.holder.url2));
		this.holder.image2.setDimmed(SqlTools.hasTags(this.adapter.activity.dbAdaptor, this.holder.url2));
	}
}
