/*
 * Deletes the picture on the current pager page once the user confirms. It removes the media store
 * row whose data column equals the file path, asks the media scanner to rescan that path and drops
 * the database entry. It then builds a new pager adapter and selects a page near the old position.
 * Any exception shows a cannot-delete toast and logs the path.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FullImageScrollerActivity activity;

    DeleteConfirmListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.picture_deleted), Toast.LENGTH_SHORT).show();
        // The path is taken from the current adapter and page before the adapter is replaced
        // further down.
        String imageUri = activity.pagerAdapter.getImagePath(activity.pager.getCurrentItem());
        try {
            // remove this file
            activity.getContentResolver().delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[] {imageUri});
            MediaScannerConnection.scanFile(activity.getBaseContext(), new String[] {imageUri}, null, new ScanCompletedListener(this));
            SqlTools.deleteEntry(this.activity.database, imageUri);
            FullImageScrollerActivity.markDeleted(activity);
            // A fresh adapter is set rather than the old one being refreshed, so the page is
            // chosen again right after.
            activity.pagerAdapter = new FullImagePagerAdapter(this.activity, this.activity.getSupportFragmentManager());
            activity.pager.setAdapter(this.activity.pagerAdapter);
            // Example: with position 4 and 4 pages left, index 4 is past the end, so page 3 is
            // selected. With no pages left, page 0 is selected.
            if (activity.position < activity.pagerAdapter.getCount())
                activity.pager.setCurrentItem(activity.position);
            else if (activity.pagerAdapter.getCount() > 0) activity.pager.setCurrentItem(activity.position - 1);
            else activity.pager.setCurrentItem(0);
            // Reselecting the same index reports no page change, so the texts are refreshed here.
            new PageChangeListener(activity, (TextView) activity.findViewById(R.id.comments), (TextView) activity.findViewById(R.id.pictureTag)).onPageSelected(activity.pager.getCurrentItem());
        } catch (Exception e) {
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.cannot_delete), Toast.LENGTH_SHORT).show();
            Log.e("FULL_IMAGE", e.getMessage() + " error removing this file " + imageUri);
        }
    }
}
