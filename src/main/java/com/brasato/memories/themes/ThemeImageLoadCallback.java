package com.brasato.memories.themes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.a.a.b.a.h;
import com.brasato.memories.R;

 final class ThemeImageLoadCallback extends h
{
	 final ThemeAdapter adapter;
	 final ThemeViewHolder holder;

	 ThemeImageLoadCallback(ThemeAdapter adapter, ThemeViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	/**
	 * Fades the preview in and hides the row spinner that ThemeAdapter.getView made visible.
	 */
	public final void a() {
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, R.anim.fade_in);
		holder.image.setAnimation(anim);
		anim.start();
		holder.progress.setVisibility(View.GONE);
	}
}
