/*
 * Reads each page from the zip at the activity's zipPath by the entry name the activity's pages
 * array holds at that index; the page count is that array's length.
 */
package com.brasato.memories.flipbook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brasato.memories.R;
import com.brasato.memories.utils.ZipUtils;

/**
 * Serves the received book's pages from its zip, in the order of the activity's pages.
 */
final class BookPageProvider implements PageProvider {

	final ClientFlipBookActivity activity;

	BookPageProvider(ClientFlipBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getPageCount() {
		return activity.pages.length;
	}

	@Override
	public final Bitmap getPage(int width, int height, int index) {
		Bitmap page = ZipUtils.loadBitmapFromZip(activity.zipPath, activity.pages[index]);
		if (page == null) {
			// A null load falls back to the plain white drawable, so the view still gets a blank
			// page.
			page = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.white)).getBitmap();
		}
		return page;
	}

	@Override
	public final void release() {
	}

	@Override
	public final void refresh() {
	}
}
