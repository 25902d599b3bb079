/*
 * Opens the full-size image scroller at the second slot's position when a row's second image is
 * tapped. On tab index 1 it adds IS_TAG_IMAGES and the header title as TAG_NAME.
 */
package com.brasato.memories.timeline;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SecondImageClickListener
		implements View.OnClickListener {
	final TimelineRowHolder holder;
	final TabTimelineActivity activity;

	SecondImageClickListener(TimelineRowHolder holder,
			TabTimelineActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	public final void onClick(View view) {
		// TimelineAdapter puts backDrawable into this slot when url2 is null. This reference
		// comparison makes a tap on such an empty slot do nothing.
		if (this.holder.image2.getDrawable() != this.holder.activity.backDrawable) {
			// While tagsLoaded is true, a click launches nothing. The flag is set just before the
			// intent is built and cleared after startActivity returns.
			if (!this.holder.activity.tagsLoaded) {
				this.holder.activity.tagsLoaded = true;
				Intent intent = new Intent(
						this.holder.activity.getBaseContext(),
						FullImageScrollerActivity.class);
				Log.d("TIMELINE_ACTIVITY", "selectedPosition2="
						+ this.holder.position2);
				intent.putExtra("POSITION", this.holder.position2);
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
