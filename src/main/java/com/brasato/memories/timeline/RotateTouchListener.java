/*
 * On release of the rotate button, turns the visible full image a quarter turn and stores the new
 * angle in tbl_entry under that image's path. An image with no entry first gets one built from the
 * pager cursor's id, orientation and date, so the read and update below find a row. The stored
 * angle is read, advanced by 90 degrees and wrapped back to 0 at 360.
 */
package com.brasato.memories.timeline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

final class RotateTouchListener
	implements android.view.View.OnTouchListener
{

	RotateTouchListener(FullImageScrollerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate_pressed));
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate));
			// The current page index selects the path, id, orientation and date read from the
			// pager adapter below.
			int i = activity.pager.getCurrentItem();
			Log.d("FULL_IMAGE", (new StringBuilder()).append("current Page is ").append(i).toString());
			FullImageFragment fragment = activity.pagerAdapter.getPrimaryFragment();
			// Until the pager has reported a primary fragment, nothing rotates and nothing is
			// written to the database.
			if (fragment != null)
			{
				// The view turns before the database changes; the stored angle is updated
				// separately below.
				fragment.rotate();
				String path = activity.pagerAdapter.getImagePath(i);
				com.brasato.memories.database.RecordRow entry = SqlTools.getPhotoEntryByUri(activity.database, path);
				if (entry.isNew())
				{
					com.brasato.memories.database.RecordRow newEntry = new com.brasato.memories.database.RecordRow();
					newEntry.id = activity.pagerAdapter.getImageId(activity.pager.getCurrentItem());
					newEntry.color = activity.pagerAdapter.getOrientation(activity.pager.getCurrentItem());
					newEntry.createdMillis = activity.pagerAdapter.getDateTaken(activity.pager.getCurrentItem());
					newEntry.name = path;
					SqlTools.insertPhotoEntry(activity.database, newEntry);
				}
				Log.d("FULL_IMAGE", (new StringBuilder()).append("make a rotate for image").append(path).toString());
				DBAdaptor adaptor = activity.database;
				Cursor cursor = adaptor.query("tbl_entry", (new StringBuilder()).append("IMAGE_URI=").append(DatabaseUtils.sqlEscapeString(path)).toString(), null, "1");
				cursor.moveToFirst();
				int j;
				// With no matching row the angle starts at 0, so the first rotation stores 90.
				if (!cursor.isAfterLast())
				{
					j = cursor.getInt(cursor.getColumnIndex("ORIENTATION"));
				} else
				{
					j = 0;
				}
				cursor.close();
				// For example, 180 becomes 270, and 270 becomes 360, which wraps to 0. A stored
				// 300 steps to 390 and also wraps to 0.
				j += 90;
				if (j >= 360)
				{
					j = 0;
				}
				ContentValues values = new ContentValues();
				values.put("ORIENTATION", Integer.valueOf(j));
				// The update matches on the escaped path, so every tbl_entry row with that
				// IMAGE_URI receives the new angle.
				adaptor.update("tbl_entry", values, (new StringBuilder()).append("IMAGE_URI=").append(DatabaseUtils.sqlEscapeString(path)).toString());
			}
		}
		return false;
	}

	final FullImageScrollerActivity activity;
}
