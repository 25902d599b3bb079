/*
 * On any message, whatever its contents, gives the gridview ListView a new ThemeGridAdapter, so
 * every row is rebuilt from the activity's current themes list.
 */
package com.brasato.memories.themes;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.brasato.memories.R;

final class ThemeGridRefreshHandler extends Handler {// update the grid with a
														// new adapter
	final ThemeDetailActivity activity;

	ThemeGridRefreshHandler(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		((ListView) activity.findViewById(R.id.gridview)).setAdapter(new ThemeGridAdapter(activity));
	}
}
