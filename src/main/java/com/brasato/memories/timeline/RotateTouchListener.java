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

/**
 * Touch handler for the rotate button. Each release or cancel turns the current image a further 90
 * degrees and saves the new angle.
 */
final class RotateTouchListener
	implements android.view.View.OnTouchListener
{

	RotateTouchListener(FullImageScrollerActivity fullimagescrolleractivity)
	{
		activity = fullimagescrolleractivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate_pressed));
		}
		// ACTION_UP and ACTION_CANCEL both restore the icon and rotate, so a cancelled touch still
		// rotates.
		if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
		{
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_rotate));
			int i = activity.pager.getCurrentItem();
			Log.d("FULL_IMAGE", (new StringBuilder()).append("current Page is ").append(i).toString());
			FullImageFragment fullimagefragment = activity.pagerAdapter.getPrimaryFragment();
			// With no primary fragment yet, nothing is rotated or saved.
			if (fullimagefragment != null)
			{
				fullimagefragment.rotate();
				String s = activity.pagerAdapter.getImagePath(i);
				com.brasato.memories.database.RecordRow recordrow = SqlTools.getPhotoEntryByUri(activity.database, s);
				// If there is no entry for this path, one is created from the pager's MediaStore
				// values before the orientation is read.
				if (recordrow.isNew())
				{
					com.brasato.memories.database.RecordRow recordrow1 = new com.brasato.memories.database.RecordRow();
					recordrow1.id = activity.pagerAdapter.getImageId(activity.pager.getCurrentItem());
					recordrow1.color = activity.pagerAdapter.getOrientation(activity.pager.getCurrentItem());
					recordrow1.createdMillis = activity.pagerAdapter.getDateTaken(activity.pager.getCurrentItem());
					recordrow1.name = s;
					SqlTools.insertPhotoEntry(activity.database, recordrow1);
				}
				Log.d("FULL_IMAGE", (new StringBuilder()).append("make a rotate for image").append(s).toString());
				DBAdaptor adaptor = activity.database;
				Cursor cursor = adaptor.query("tbl_entry", (new StringBuilder()).append("IMAGE_URI=").append(DatabaseUtils.sqlEscapeString(s)).toString(), null, "1");
				cursor.moveToFirst();
				int j;
				// If no row matches, the stored angle counts as 0.
				if (!cursor.isAfterLast())
				{
					j = cursor.getInt(cursor.getColumnIndex("ORIENTATION"));
				} else
				{
					j = 0;
				}
				cursor.close();
				// Angles cycle 0, 90, 180, 270. For example, 270 + 90 = 360 wraps to 0.
				j += 90;
				if (j >= 360)
				{
					j = 0;
				}
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("ORIENTATION", Integer.valueOf(j));
				adaptor.update("tbl_entry", contentvalues, (new StringBuilder()).append("IMAGE_URI=").append(DatabaseUtils.sqlEscapeString(s)).toString());
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	final FullImageScrollerActivity activity;
}
