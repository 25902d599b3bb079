/*
 * Serves the pages of an already built book by reading each named entry out of the activity's book
 * zip on demand, with no caching. The page count and entry names come from the activity's
 * pageEntries array. Each fetched index is written back as the activity's current page; release
 * and refresh have nothing to do.
 */
package com.brasato.memories.flipbook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.brasato.memories.R;
import com.brasato.memories.utils.ZipUtils;

final class PreGeneratedPageSource implements PageProvider {

  final PreGeneratedFlipBookActivity activity;
  ZipUtils zipUtils;

  public PreGeneratedPageSource(final PreGeneratedFlipBookActivity flipBookActivity) {
    activity = flipBookActivity;
    zipUtils = new ZipUtils();
  }

  @Override
  public final int getPageCount() {
    return activity.pageEntries.length;
  }

  @Override
  public final Bitmap getPage(final int width, final int height, final int index) {

    final String imagePath = activity.pageEntries[index];

    Log.d("FLIP_BOOK", "start extract " + imagePath);
    Bitmap page = ZipUtils.loadBitmapFromZip(activity.bookFile, imagePath);

    // A missing or unreadable entry is shown as the white drawable instead.
    if (page == null) {
      page = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.white))
          .getBitmap();
    }

    Log.d("FLIP_BOOK", "end extract");

    activity.currentPage = index;

    return page;
  }

  @Override
  public final void release() {
  }

  @Override
  public final void refresh() {
  }

}
