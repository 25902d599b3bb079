/*
 * Follows the image loader for one row's preview. When loading completes it fades the image in
 * with the fade_in animation and hides that row's progress spinner. Only onLoadingComplete is
 * overridden; other loader events keep SimpleImageLoadingListener's empty handlers.
 */
package com.brasato.memories.themes;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brasato.memories.R;

 final class ThemeImageLoadCallback extends SimpleImageLoadingListener
{
	 final ThemeAdapter adapter;
	 final ThemeGroupViewHolder holder;

	 ThemeImageLoadCallback(ThemeAdapter adapter, ThemeGroupViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.fade_in);
		holder.image.setAnimation(anim);
		anim.start();
		holder.progress.setVisibility(View.GONE);
	}
}
