/*
 * Backs the full-screen image pager with one fragment per row of a cursor chosen in the
 * constructor. That cursor holds the images linked to a tag in the app database, one MediaStore
 * image matched by path, or every MediaStore .jpg, newest first in each case. The position getters
 * read id, path, orientation and date from that same cursor and return defaults when it has no
 * rows. getItem builds each fragment's arguments and advances the progress bar. setPrimaryItem
 * records the visible fragment for other handlers, and destroyItem releases a fragment's bitmap
 * before the fragment is dropped.
 */
package com.brasato.memories.timeline;

import android.app.ActivityManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

public final class FullImagePagerAdapter extends FragmentStatePagerAdapter
{

	public final FullImageFragment getPrimaryFragment()
	{
		return primaryFragment;
	}

	/**
	 * Repositions the shared cursor before reading, because getItem and the other getters move it
	 * too. With no rows it returns without touching the cursor.
	 */
	public final String getImagePath(int i)
	{
		String s;
		if (cursor.getCount() == 0)
		{
			s = "";
		} else
		{
			cursor.moveToPosition(i);
			s = cursor.getString(dataIndex);
		}
		return s;
	}

	/**
	 * Returns the orientation as stored in the cursor, or 0 with no rows. Unlike getItem, it does
	 * not consult an orientation stored in the app database.
	 */
	public final int getOrientation(int i)
	{
		int j;
		if (cursor.getCount() == 0)
		{
			j = 0;
		} else
		{
			cursor.moveToPosition(i);
			j = cursor.getInt(orientationIndex);
		}
		return j;
	}

	/**
	 * Returns the datetaken column for position i, or 0 when the cursor has no rows.
	 */
	public final long getDateTaken(int i)
	{
		long l;
		if (cursor.getCount() == 0)
		{
			l = 0L;
		} else
		{
			cursor.moveToPosition(i);
			l = cursor.getLong(dateIndex);
		}
		return l;
	}

	/**
	 * Returns the _id column for position i, or 0 when the cursor is empty.
	 */
	public final int getImageId(int i)
	{
		int j;
		if (cursor.getCount() == 0)
		{
			j = 0;
		} else
		{
			cursor.moveToPosition(i);
			j = cursor.getInt(idIndex);
		}
		return j;
	}

	public FullImagePagerAdapter(FullImageScrollerActivity activity, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		// Seeding the timer here means the first getItem measures its gap from adapter creation.
		lastCreateTime = System.currentTimeMillis();
		this.activity = activity;
		WindowManager windowManager = (WindowManager)activity.getSystemService("window");
		// Two thirds of the screen in each direction, capped at 600x800. For example, a 1080x1920
		// display gives 720x1280, which the caps reduce to 600x800.
		width = (int)((double)windowManager.getDefaultDisplay().getWidth() / 1.5D);
		height = (int)((double)windowManager.getDefaultDisplay().getHeight() / 1.5D);
		if (width > 600)
		{
			width = 600;
		}
		if (height > 800)
		{
			height = 800;
		}
		// These fixed values replace the computed ones, so every fragment is asked for 600x800
		// whatever the screen size.
		width = 600;
		height = 800;
		progressBar = (ProgressBar)activity.findViewById(R.id.progress);
		// Column names for both MediaStore queries. The tag query aliases its own columns to the
		// same names, so the index lookups below work for all three cursors.
		String as[] = {
			"_id", "_data", "orientation", "datetaken"
		};
		// When both flags are set, tag mode takes precedence over single-image mode.
		if (activity.tagImages)
		{
			// The tag name is lowercased, escaped as an SQL literal and compared with
			// lower(g1.name), so matching ignores case. Only tags with DELETED = 0 are included.
			String s = (new StringBuilder()).append("select e1.image_id _id, e1.image_uri _data, e1.ORIENTATION orientation, e1.DATE_TAKEN datetaken from tbl_entry e1 ").append(" join tbl_tags_link l1 on l1.entry_id = e1.id ").append(" join tbl_tags g1 on l1.tags_id = g1.id").append(" where lower(g1.name)=").append(DatabaseUtils.sqlEscapeString(activity.tagName.toLowerCase())).append(" and g1.DELETED = 0 order by e1.DATE_TAKEN desc").toString();
			cursor = activity.database.rawQuery(s);
		} else
		if (activity.singleImage)
		{
			// Keeps only MediaStore rows whose _data equals the given path exactly.
			cursor = activity.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as, "_data = ?", new String[] {
				String.valueOf(activity.imageUri)
			}, "datetaken DESC");
		} else
		{
			// SQLite's LIKE ignores ASCII case, so paths ending in .JPG match as well as .jpg.
			cursor = activity.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as, "_data like '%.jpg'", null, "datetaken DESC");
		}
		// The OrThrow lookups throw IllegalArgumentException if the cursor lacks the column.
		idIndex = cursor.getColumnIndexOrThrow("_id");
		dataIndex = cursor.getColumnIndexOrThrow("_data");
		orientationIndex = cursor.getColumnIndexOrThrow("orientation");
		dateIndex = cursor.getColumnIndex("datetaken");
		// The maximum is count minus one so that setProgress(position) in getItem fills the bar at
		// the last page. For example, 10 images give a maximum of 9, and position 9 is full.
		progressBar.setMax(-1 + cursor.getCount());
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		FullImageFragment fragment = (FullImageFragment)object;
		// Stops any pending load, then detaches the bitmap from the view before recycling it, so
		// the view never draws a recycled bitmap.
		fragment.cancelLoad();
		fragment.photoView.setImageBitmap(null);
		if (fragment.currentBitmap != null)
		{
			fragment.currentBitmap.recycle();
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount()
	{
		// The page count is the cursor's row count, so the pager never asks for a position outside
		// the cursor.
		return cursor.getCount();
	}

	@Override
	public final Fragment getItem(int i)
	{
		cursor.moveToPosition(i);
		String s = cursor.getString(dataIndex);
		// SqlTools answers -1 when the app database stores no orientation for this path; only then
		// is the MediaStore column used.
		int j = SqlTools.getOrientation(activity.database, s);
		if (j == -1)
		{
			j = cursor.getInt(orientationIndex);
		}
		Bundle bundle = new Bundle();
		bundle.putString("uri", s);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		bundle.putInt("orientation", j);
		// Measures the gap since the previous fragment was created. For example, a fragment
		// requested 400 ms after the last gets "thread" = false; after 1000 ms or more the key is
		// left out and the fragment uses its own default.
		long l = System.currentTimeMillis() - lastCreateTime;
		Log.d("FULL_IMAGE", (new StringBuilder()).append("Time Difference = ").append(l).toString());
		if (l < 1000L)
		{
			bundle.putBoolean("thread", false);
		}
		// Reset after measuring, so each comparison covers only the gap between consecutive
		// getItem calls.
		lastCreateTime = System.currentTimeMillis();
		FullImageFragment fragment = new FullImageFragment();
		fragment.setArguments(bundle);
		fragment.setCallback(activity.handler);
		progressBar.setProgress(i);
		// Memory details are logged only when AppConfig.forceThemeReload is set. Dividing by
		// 0x100000 (1,048,576) turns available bytes into megabytes.
		if (AppConfig.forceThemeReload)
		{
			android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
			((ActivityManager)activity.getSystemService("activity")).getMemoryInfo(memoryInfo);
			Log.v("FULL_IMAGE", (new StringBuilder()).append("MEMORY=").append(memoryInfo.availMem / 0x100000L).toString());
			Log.v("FULL_IMAGE", (new StringBuilder()).append(" memoryInfo.availMem ").append(memoryInfo.availMem).append("\n").toString());
			Log.v("FULL_IMAGE", (new StringBuilder()).append(" memoryInfo.lowMemory ").append(memoryInfo.lowMemory).append("\n").toString());
			Log.v("FULL_IMAGE", (new StringBuilder()).append(" memoryInfo.threshold ").append(memoryInfo.threshold).append("\n").toString());
		}
		return fragment;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		// Remembered so the rotate handler can reach the visible fragment through
		// getPrimaryFragment.
		primaryFragment = (FullImageFragment)object;
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Column positions in the cursor, resolved once in the constructor.
	 */
	private int dataIndex;
	private int dateIndex;
	private int height;
	private int idIndex;
	private int orientationIndex;
	private int width;
	/**
	 * Null until the pager first calls setPrimaryItem.
	 */
	private FullImageFragment primaryFragment;
	private long lastCreateTime;
	private ProgressBar progressBar;
	final FullImageScrollerActivity activity;
	/**
	 * Held for the adapter's whole life and shared by every getter, each of which repositions it
	 * before reading.
	 */
	private Cursor cursor;
}
