/*
 * Opens the full-size image scroller at the first slot's position when a row's first image is
 * tapped. On tab index 1 it also passes the row header's title as the tag name.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.View;

final class FirstImageClickListener
		implements View.OnClickListener {
	final TimelineRowHolder holder;
	final TabTimelineActivity activity;

	FirstImageClickListener(TimelineRowHolder holder,
			TabTimelineActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	public final void onClick(View view) {
		// tagsLoaded is true only while the launch runs and is cleared once startActivity returns.
		// A click that finds it true does nothing.
		if (!this.holder.activity.tagsLoaded) {
			this.holder.activity.tagsLoaded = true;
			Intent intent = new Intent(
					this.holder.activity.getBaseContext(),
					FullImageScrollerActivity.class);
			intent.putExtra("POSITION", this.holder.position1);
			if (this.holder.activity.tabHost.getCurrentTab() == 1) {
				intent.putExtra("IS_TAG_IMAGES", true);
				intent.putExtra("TAG_NAME", this.holder.headerTitle.getText());
			}
			this.holder.activity.mediaTracker.reset();
			this.holder.activity.startActivity(intent);
			this.holder.activity.tagsLoaded = false;
		}
	}
}
