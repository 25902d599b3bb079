package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.View;

final class ThirdImageClickListener
		implements View.OnClickListener {
	final TimelineRowHolder holder;
	final TabTimelineActivity activity;

	ThirdImageClickListener(TimelineRowHolder paramRect,
			TabTimelineActivity paramTimelineActivity) {
		this.holder = paramRect;
		this.activity = paramTimelineActivity;
	}

	public final void onClick(View paramView) {
		// Empty slots hold backDrawable from TimelineAdapter.getView, so a tap on one is ignored
		// by reference comparison.
		if (this.holder.image3.getDrawable() != this.holder.activity.backDrawable) {
			if (!this.holder.activity.tagsLoaded) {
				this.holder.activity.tagsLoaded = true;
				Intent localIntent = new Intent(
						this.holder.activity.getBaseContext(),
						FullImageScrollerActivity.class);
				localIntent.putExtra("POSITION", this.holder.position3);
				// When tab 1 is current, the viewer gets IS_TAG_IMAGES and the header title as
				// TAG_NAME.
				if (this.holder.activity.tabHost.getCurrentTab() == 1) {
					localIntent.putExtra("IS_TAG_IMAGES", true);
					localIntent.putExtra("TAG_NAME", this.holder.headerTitle.getText());
				}
				this.holder.activity.mediaTracker.reset();
				this.holder.activity.startActivity(localIntent);
				this.holder.activity.tagsLoaded = false;
			}
		}
	}
}
