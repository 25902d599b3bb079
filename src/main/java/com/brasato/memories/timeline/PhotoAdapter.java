/*
 * Backs the full-screen photo gallery with a cursor chosen at construction. That cursor holds
 * photos linked to a named tag from the app's database, MediaStore images matching one file path,
 * or MediaStore images whose path ends in .jpg, each sorted newest first. Every accessor moves the
 * one shared cursor before reading a column, so each read changes the position seen by later
 * calls. getView shows a cached bitmap when it is usable, otherwise starts a BitmapLoadTask, and
 * advances the progress bar to the shown position.
 */
package com.brasato.memories.timeline;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.brasato.memories.R;

final class PhotoAdapter extends BaseAdapter {
    final DetailsFullActivity activity;
    private ProgressBar progressBar;
    private Drawable placeholder;
    private Cursor cursor;
    private int idColumn;
    private int dataColumn;
    private int orientationColumn;
    private int dateTakenColumn;

    public PhotoAdapter(DetailsFullActivity activity) {
        super();
        this.activity = activity;

        placeholder = activity.getResources().getDrawable(R.drawable.empty_frog);
        progressBar = (ProgressBar) activity.findViewById(R.id.progress);
        activity.stopManagingCursor(cursor);

        String[] args;

        // The tag query renames its columns to _id, _data and orientation, so the column lookups
        // below work for every cursor.
        if (activity.isTagImages) {
            String sql = "";
            sql += "select e1.image_id _id, e1.image_uri _data, e1.ORIENTATION orientation ";
            sql += "from tbl_entry e1 ";
            sql += " join tbl_tags_link l1 on l1.entry_id = e1.id ";
            sql += " join tbl_tags g1 on l1.tags_id = g1.id";
            // Both sides are lowercased for a case-insensitive match, and sqlEscapeString quotes
            // the name as a SQL literal. Only tags with DELETED = 0 count.
            sql += " where lower(g1.name)=" + DatabaseUtils.sqlEscapeString(activity.tagName.toLowerCase());
            sql += " and g1.DELETED = 0 ";
            sql += "order by e1.CREATION_DATE_MILLI desc";

            cursor = activity.dbAdaptor.rawQuery(sql);
            // Only this raw cursor is registered here, because managedQuery below registers its
            // own cursor.
            activity.startManagingCursor(cursor);
        } else if (activity.isSingleImage) {
            args = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.DATE_TAKEN
            };

            // The path is passed as a bound argument and matched exactly against the _data column.
            cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args, "_data = ?", new String[]{activity.imageUri}, "datetaken DESC");
        } else {
            args = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.DATE_TAKEN
            };

            cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args, "_data like '%.jpg'", null, "datetaken DESC");
        }

        idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
        // The non-throwing lookup is used because the tag query has no date-taken column, and
        // there the index is -1.
        dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
        // The maximum is the last valid position, so showing the final item fills the bar; for
        // example, 10 photos give a maximum of 9.
        progressBar.setMax(cursor.getCount() - 1);

    }

    /**
     * Each accessor expects a position from 0 to getCount()-1, moves the shared cursor there, and
     * reads one column.
     */
    public final int getImageId(int position) {
        cursor.moveToPosition(position);
        return cursor.getInt(idColumn);
    }

    /**
     * This stops the activity from managing the cursor but does not close it.
     */
    public final void releaseCursor() {
        if (cursor != null) activity.stopManagingCursor(cursor);
    }

    public final int getOrientation(int position) {
        cursor.moveToPosition(position);
        return cursor.getInt(orientationColumn);
    }

    public final long getDateTaken(int position) {
        cursor.moveToPosition(position);
        return cursor.getLong(dateTakenColumn);
    }

    public final String getImagePath(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(dataColumn);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        return cursor.getCount();
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;

        // A new row gets a PhotoViewHolder stored as its view tag, and a recycled row reuses the
        // holder it already has.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
            convertView = inflater.inflate(R.layout.timeline_detail_photo, parent, false);
            holder = new PhotoViewHolder(this, convertView);
            convertView.setTag(holder);

        } else holder = (PhotoViewHolder) convertView.getTag();

        Log.d("TOUCHX", "getView positoipn=" + position + " url " + holder.image.getTag());

        cursor.moveToPosition(position);
        String path = cursor.getString(dataColumn);
        Bitmap bitmap = DetailsFullActivity.getCachedBitmap(activity, path);

        if (bitmap == null || bitmap.isRecycled()) {
            // no usable cached bitmap: load it in the background
            BitmapLoadTask task = new BitmapLoadTask(this, holder.image, path, cursor.getInt(orientationColumn));
            // If the task fails to start, the failure is logged and the row keeps whatever image
            // it already showed.
            try {
                // The task ignores this argument and uses the path given to its constructor.
                task.execute(path);
            } catch (Exception e) {
                Log.e("DETAIL_ACTIVITY", e.getMessage(), e);
            }
        } else {
            holder.image.setImageBitmap(bitmap);
        }

        progressBar.setProgress(position);

        return convertView;
    }

}
