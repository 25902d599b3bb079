/*
 * Supplies flip-book page bitmaps from up to 1000 entries carrying the activity's tag, newest
 * first: page 0 is a title page, pages 1 to N show the N photos, and later indices get a watermark
 * page. The constructor opens the database and runs the query once. getPage moves the one shared
 * cursor, takes photos from the activity's image cache or renders and caches them, and asks the
 * cache to preload neighbouring photos. release closes the cursor.
 */
package com.brasato.memories.flipbook;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.util.Log;

import com.brasato.memories.book.helpers.ThemeResources;

final class CursorPageProvider implements PageProvider 	{
		
	final FlipBookActivity activity; 
		
	private BookBuilder pageLoader;
	private Cursor cursor;
	private String title;
	private int imageUriColumn;
	private int orientationColumn;
	
	public CursorPageProvider(FlipBookActivity activity, final ThemeResources res) {
		this.activity = activity;
		pageLoader = new BookBuilder(res, activity.getBaseContext() );
		// The tag name is escaped both as the title literal and in a lowercase comparison, so tag
		// matching ignores case.
		final String query = "select " + DatabaseUtils.sqlEscapeString(activity.tagName) + " as TITLE, e1.image_uri IMAGE_URI, e1.ORIENTATION ORIENTATION from tbl_entry e1 " +
				  		     " join tbl_tags_link l1 on l1.entry_id = e1.id " +
				 		     " join tbl_tags g1 on l1.tags_id = g1.id" +
				 		     " where lower(g1.name)=" + DatabaseUtils.sqlEscapeString(activity.tagName.toLowerCase()) + " and g1.DELETED = 0" +				 		
						      " order by e1.CREATION_DATE_MILLI desc LIMIT 1000"; 
        activity.database.open();
        cursor =  activity.database.rawQuery(query);
 		cursor.moveToFirst();
 		// With no rows, title stays null; getPageCount is then 2, so only the title and watermark
 		// pages are drawn.
 		if(!cursor.isAfterLast()) {
 			title =   cursor.getString(cursor.getColumnIndex("TITLE"));
 			imageUriColumn = cursor.getColumnIndex("IMAGE_URI");
 			orientationColumn = cursor.getColumnIndex("ORIENTATION");
 		}
 		Log.d("FLIP_BOOK", "Items Found=" + cursor.getCount() +"  bookID="+activity.bookId);
	}

		
	@Override
	public int getPageCount() {
		// With 5 entries this gives 7 pages, indices 0 to 6.
		return cursor.getCount() + 2;
	}

	@Override
	public Bitmap getPage(int width, int height, int index) {
		
		activity.currentPage = index;
		
		// Render the page
		Bitmap result = null;
		if(index == 0){
			result = pageLoader.createTitlePage(width, height, title);
		}
		else if (index > cursor.getCount()) {
			result = pageLoader.createWatermarkPage(width, height);
		}
		else {	
			// Page i shows row i-1, since page 0 is the title.
			cursor.moveToPosition(index - 1);
			String imageUri = cursor.getString(imageUriColumn);
		
			if(activity.imageCache.getBitmap(imageUri) == null ) {
				int orientation = cursor.getInt(orientationColumn);
				Log.d("FLIP_BOOK", "image not in cache "+imageUri);
				result = pageLoader.createPhotoPage(width, height, imageUri, orientation);
				activity.imageCache.cacheIfAbsent(imageUri, result);
			} 
			else {
				result = activity.imageCache.getBitmap(imageUri );
			}
		}
		
		//pre-cache next image
		if(index < cursor.getCount()) {
			// On page 3 this loads rows 3 and 4 (pages 4 and 5), and the previous-image block
			// loads row 1 (page 2).
			cursor.moveToPosition(index);
			String nextUri = cursor.getString(imageUriColumn);
			Log.d("FLIP_BOOK", "pre-cache next image in cache "+nextUri);
			activity.imageCache.loadThumbnail(pageLoader, nextUri, cursor.getInt(orientationColumn), width, height);
		}	
		//pre-cache next next image
		if((index+1) < cursor.getCount()) {
			cursor.moveToPosition(index + 1);
			String nextUri = cursor.getString(imageUriColumn);
			Log.d("FLIP_BOOK", "pre-cache next image in cache "+nextUri);
			activity.imageCache.loadThumbnail(pageLoader, nextUri, cursor.getInt(orientationColumn), width, height);
		}	
		//pre-cache previous image
		if((index-1) > 0) {
			cursor.moveToPosition(index - 2);
			String nextUri = cursor.getString(imageUriColumn);
			Log.d("FLIP_BOOK", "pre-cache previous image in cache "+nextUri);
			activity.imageCache.loadThumbnail(pageLoader, nextUri, cursor.getInt(orientationColumn), width, height);
		}

		System.gc();
		return result;
	}

	@Override
	public void release() {
		activity.stopManagingCursor(cursor);
		cursor.close();
	}

	@Override
	public void refresh() {
	}
}
