/*
 * Runs when a row's first image finishes loading. It fades the image in, then marks it commented
 * or dimmed according to whether the database holds comments or tags for the row's first url.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FirstImageLoadListener
		extends SimpleImageLoadingListener {
	final TimelineAdapter adapter;
	final TimelineRowHolder holder;

	FirstImageLoadListener(TimelineAdapter adapter,
			TimelineRowHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation animation = AnimationUtils.loadAnimation(
				this.adapter.activity, R.anim.fade_in);
		this.holder.image1.setAnimation(animation);
		animation.start();
		// holder.url1 is read when loading completes, so the markers follow whatever url the
		// reused holder is bound to at that moment.
		this.holder.image1.setCommented(SqlTools.hasComments(this.adapter.activity.dbAdaptor, this.holder.url1));
		this.holder.image1.setDimmed(SqlTools.hasTags(this.adapter.activity.dbAdaptor, this.holder.url1));
	}
}
