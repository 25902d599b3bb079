/*
 * On a long press in the timeline grid, opens the photo at that position on its own in the full
 * image scroller, with deleting turned off.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brasato.memories.database.TaggedImage;
import com.brasato.memories.timeline.FullImageScrollerActivity;

/* package */final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookTimelineActivity activity;
	final GridView gridView;
	GridItemLongClickListener(BookTimelineActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	
		// The grid's adapter must be a PhotoCursorAdapter, or this cast fails.
		TaggedImage item = ((PhotoCursorAdapter)this.gridView.getAdapter()).getPhotoAt(position);

		Intent intent = new Intent(this.activity, FullImageScrollerActivity.class);
		// These extras tell the scroller to show only the image at this URI and to hide delete.
		intent.putExtra("IS_SINGLE_IMAGE", true);
		intent.putExtra("IMAGE_URI", item.imageUri);
		intent.putExtra("DISABLE_DELETE", true);
		this.activity.startActivity(intent);
		// Handled, so the release does not also toggle the photo.
		return true;
	}
}
