/*
 * Handles confirmation of a picture deletion in the details screen. It reads the selected gallery
 * image's path and removes its media-store row. It then rescans that path and deletes the matching
 * database entry. Finally it rebuilds the gallery adapter and reselects a nearby position. Any
 * exception shows a failure toast and logs the path.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class DeletePictureListener
		implements DialogInterface.OnClickListener {
	final DetailsFullActivity activity;

	DeletePictureListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		Toast.makeText(this.activity.getBaseContext(),
				this.activity.getString(R.string.picture_deleted),
				Toast.LENGTH_SHORT).show();
		// The path and index are read here, before the gallery's adapter is replaced further down.
		String path = ((PhotoAdapter) this.activity.gallery.getAdapter())
				.getImagePath(this.activity.gallery.getSelectedItemPosition());
		this.activity.lastPosition = this.activity.gallery
				.getSelectedItemPosition();
		try {
			this.activity.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"_data=?", new String[] { path });
			MediaScannerConnection.scanFile(
					this.activity.getBaseContext(),
					new String[] { path }, null, new MediaScanListener(this));
			SqlTools.deleteEntry(this.activity.dbAdaptor, path);
			this.activity.gallery.setAdapter(new PhotoAdapter(
					this.activity));
			// Keeps the same index when items remain past it. If the last item was removed, for
			// example index 4 of 5, the count becomes 4 and index 3 is selected. An empty gallery
			// selects 0.
			if (this.activity.lastPosition < this.activity.gallery
					.getCount())
				this.activity.gallery.setSelection(
						this.activity.lastPosition);
			else if (this.activity.gallery.getCount() > 0)
				this.activity.gallery.setSelection(
						this.activity.lastPosition - 1);
			else
				this.activity.gallery.setSelection(0);
		} catch (Exception e) {
			Toast.makeText(this.activity.getBaseContext(),
					this.activity.getString(R.string.cannot_delete),
					Toast.LENGTH_SHORT).show();
			Log.e("DETAIL_ACTIVITY", e.getMessage()
					+ " error removing this file " + path);
		}
	}
}
