/*
 * Toggles one tag on the photo selected in the activity's gallery when a row of the tag list is
 * clicked. It finds the photo's database row from its image path, flips the tag's checked state,
 * and inserts or deletes the tag link to match. It then rebuilds the tag summary text and the
 * row's checkbox. When multi-tag mode is off, an open tag popup closes after the click.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

final class DetailsTagItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final DetailsFullActivity activity;

	DetailsTagItemClickListener(DetailsFullActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The photo comes from the gallery's current selection, not from the clicked row; position
		// indexes only the tag list.
		String uri = ((PhotoAdapter) activity.gallery.getAdapter())
				.getImagePath(activity.gallery.getSelectedItemPosition());
		// The selected photo must already have a database row; otherwise entry is null and the next
		// line throws.
		RecordRow entry = SqlTools.getPhotoEntryByUri(
				activity.dbAdaptor, uri);
		android.util.Log.d("DETAIL_ACTIVITY",
				(new StringBuilder(
						"Adding TAG for entry")).append(entry.rowId)
						.append(" position=").append(position).append(" gallery=")
						.append(activity.gallery
								.getSelectedItemPosition()).toString());
		TagAdapter adapterEntry = (TagAdapter) parent.getAdapter();
		Tag tag = adapterEntry.getEntry(position);
		// The returned flag picks an insert when true and a delete when false. The same flag sets
		// the checkbox below, so the database and the row stay in step.
		boolean checked = tag.toggleChecked();
		if (checked) {
			SqlTools.insertTagLink(
					activity.dbAdaptor, entry.rowId, tag.tagId);
		} else {
			SqlTools.deleteTagLink(
					activity.dbAdaptor, entry.rowId, tag.tagId);
		}
		TextView tagView = (TextView) activity
				.findViewById(R.id.pictureTag);
		// The summary is read back from the database rather than edited in place, and an empty
		// result shows the no-tag string.
		String tags = SqlTools.getTagsString(
				activity.dbAdaptor, uri);
		if (tags.length() > 0)
			tagView.setText(tags);
		else
			tagView.setText(activity.getString(R.string.no_tag));
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbox);
		checkBox.setChecked(checked);
		android.util.Log
				.d("DETAIL_ACTIVITY",
						(new StringBuilder(
								"isMultiTagEnabled=")).append(activity.multiTagsEnabled)
								.append(" dialog=")
								.append(activity.tagPopup
										.isShowing()).toString());
		if (!activity.multiTagsEnabled && activity.tagPopup != null
				&& activity.tagPopup.isShowing())
			activity.tagPopup.dismiss();
	}
}
