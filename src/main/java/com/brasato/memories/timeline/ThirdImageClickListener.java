/*
 * Opens the full-size image scroller at a row's third position when its third image is tapped. On
 * tab index 1 it also passes IS_TAG_IMAGES and the header title as TAG_NAME.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.view.View;

final class ThirdImageClickListener
		implements View.OnClickListener {
	final TimelineRowHolder holder;
	final TabTimelineActivity activity;

	ThirdImageClickListener(TimelineRowHolder holder,
			TabTimelineActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Taps on an empty third slot are skipped. TimelineAdapter fills that slot with
		// backDrawable when url3 is null.
		if (this.holder.image3.getDrawable() != this.holder.activity.backDrawable) {
			// A click while tagsLoaded is true does nothing. The flag is cleared again after
			// startActivity returns.
			if (!this.holder.activity.tagsLoaded) {
				this.holder.activity.tagsLoaded = true;
				Intent intent = new Intent(
						this.holder.activity.getBaseContext(),
						FullImageScrollerActivity.class);
				intent.putExtra("POSITION", this.holder.position3);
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
}
