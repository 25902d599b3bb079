/*
 * Backs the book timeline's photo grid with a media cursor. getView reuses or inflates a cell,
 * reads the path, id and orientation at the requested position, and hands them to the activity's
 * thumbnail cache. getPhotoAt builds a TaggedImage from the same columns, and getItem returns it.
 * Column indexes are resolved once in the constructor and reused for every row. getView does all
 * cell binding itself, so CursorAdapter's newView and bindView hooks do not take part.
 */
package com.brasato.memories.book;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.TaggedImage;

final class PhotoCursorAdapter extends CursorAdapter {
    /**
     * Kept separately from the superclass cursor; every read in this class goes through this
     * reference.
     */
    private Cursor cursor;
    final BookTimelineActivity activity;
    private int dataColumn;
    private int idColumn;
    private int orientationColumn;

    public PhotoCursorAdapter(BookTimelineActivity bookTimelineActivity,
            Context context, Cursor cursor) {
        super(context, cursor);
        this.activity = bookTimelineActivity;
        this.cursor = cursor;
        Log.d("BOOK_TIMELINE", "initCursor");
        // _id and _data must exist, or getColumnIndexOrThrow fails the constructor with
        // IllegalArgumentException.
        this.idColumn = this.cursor.getColumnIndexOrThrow("_id");
        this.dataColumn = this.cursor.getColumnIndexOrThrow("_data");
        // Orientation is optional here. getColumnIndex gives -1 when the column is absent, and the
        // orientation is then read as 0, while the two columns above throw instead.
        this.orientationColumn = this.cursor.getColumnIndex("orientation");
    }

    public final TaggedImage getPhotoAt(int position) {
        // Moving the shared cursor here also changes its position for any later read.
        this.cursor.moveToPosition(position);
        TaggedImage photo = new TaggedImage();
        photo.orientation = this.orientationColumn < 0 ? 0 : this.cursor.getInt(this.orientationColumn);
        photo.imageUri = this.cursor.getString(this.dataColumn);
        photo.imageId = this.cursor.getInt(this.idColumn);
        return photo;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        Log.d("BOOK_TIMELINE", "bindView");
    }

    @Override
    public final Object getItem(int position) {
        return getPhotoAt(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A closed cursor or an out-of-range position returns the recycled view as given, without
        // binding it.
        if (!this.cursor.isClosed() && this.cursor.moveToPosition(position)) {
            PhotoItemHolder itemHolder;
            if (view == null) {
                view = this.activity.getLayoutInflater().inflate(R.layout.book_timeline_image,
                        parent, false);
                itemHolder = new PhotoItemHolder(this.activity, view);
                // The holder is stored as the view's tag, so a recycled view skips inflating and
                // the findViewById lookups.
                view.setTag(itemHolder);
            } else {
                itemHolder = (PhotoItemHolder) view.getTag();
            }
            // The tick, spinner and image are reset first so a recycled cell does not show the
            // previous photo while the new one loads.
            itemHolder.image.setShowTick(false);
            itemHolder.progress.setVisibility(View.VISIBLE);
            itemHolder.image.setImageDrawable(null);
            itemHolder.path = this.cursor.getString(this.dataColumn);
            itemHolder.imageId = this.cursor.getInt(this.idColumn);
            // Orientation stored in the app database wins. -1 means none is stored, so the media
            // cursor's column is used, or 0 when the cursor has none.
            itemHolder.rotation =
                    SqlTools.getOrientation(this.activity.dbAdaptor, itemHolder.path);
            if (itemHolder.rotation == -1) {
                itemHolder.rotation = this.orientationColumn < 0 ? 0 : this.cursor.getInt(this.orientationColumn);
            }
            // The tick shows only when this path is in the activity's selectedImages.
            itemHolder.image.setShowTick(this.activity.selectedImages.contains(itemHolder.path));
            this.activity.thumbnailCache.displayImage(itemHolder.path, itemHolder.imageId,
                    itemHolder.rotation, itemHolder.image, null,
                    new ImageLoadCompleteListener(this, itemHolder));
        }
        return view;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        Log.d("BOOK_TIMELINE", "newView");
        return null;
    }
}
