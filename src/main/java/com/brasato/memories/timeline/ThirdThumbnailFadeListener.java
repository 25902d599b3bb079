/*
 * Fades in the third thumbnail of a timeline row once the image loader has delivered its bitmap.
 * It then sets the thumbnail's commented mark from whether the database holds comments for the
 * row's third URL.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ThirdThumbnailFadeListener extends SimpleImageLoadingListener
{

	ThirdThumbnailFadeListener(TimelineListAdapter adapter, TimelineRowHolder holder)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		Animation animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.fade_in);
		holder.image3.setAnimation(animation);
		animation.start();
		// The comment lookup uses holder.url3 at completion time rather than imageUri, so the mark
		// follows whatever URL the holder carries when loading ends.
		holder.image3.setCommented(SqlTools.hasComments(adapter.activity.dbAdaptor, holder.url3));
	}

	final TimelineRowHolder holder;
	final TimelineListAdapter adapter;
}
