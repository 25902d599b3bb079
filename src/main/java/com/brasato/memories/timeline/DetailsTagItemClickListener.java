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

	DetailsTagItemClickListener(DetailsFullActivity detailsfullactivity) {
		activity = detailsfullactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The tag is applied to the gallery's selected photo, not to anything tied to the clicked
		// row.
		String uri = ((PhotoAdapter) activity.gallery.getAdapter())
				.getImagePath(activity.gallery.getSelectedItemPosition());
		// The selected photo must already have a database row; otherwise rr is null and the next
		// line throws.
		RecordRow rr = SqlTools.getPhotoEntryByUri(
				activity.dbAdaptor, uri);
		android.util.Log.d("DETAIL_ACTIVITY",
				(new StringBuilder(
						"Adding TAG for entry")).append(rr.rowId)
						.append(" position=").append(i).append(" gallery=")
						.append(activity.gallery
								.getSelectedItemPosition()).toString());
		TagAdapter adapterEntry = (TagAdapter) adapterview.getAdapter();
		Tag tag = adapterEntry.getEntry(i);
		// toggleChecked returns the new state. True links the tag to the photo and false removes
		// the link.
		boolean flag = tag.toggleChecked();
		if (flag) {
			SqlTools.insertTagLink(
					activity.dbAdaptor, rr.rowId, tag.tagId);
		} else {
			SqlTools.deleteTagLink(
					activity.dbAdaptor, rr.rowId, tag.tagId);
		}
		TextView textview = (TextView) activity
				.findViewById(R.id.pictureTag);
		// The tag text is rebuilt from the database after the change. An empty result shows the
		// no_tag text instead.
		String s1 = SqlTools.getTagsString(
				activity.dbAdaptor, uri);
		if (s1.length() > 0)
			textview.setText(s1);
		else
			textview.setText(activity.getString(R.string.no_tag));
		// The row is not rebound, so its checkbox is set by hand to the new state.
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.cbox);
		checkbox.setChecked(flag);
		android.util.Log
				.d("DETAIL_ACTIVITY",
						(new StringBuilder(
								"isMultiTagEnabled=")).append(activity.multiTagsEnabled)
								.append(" dialog=")
								.append(activity.tagPopup
										.isShowing()).toString());
		// In single-tag mode the popup closes after one pick. In multi-tag mode it stays open.
		if (!activity.multiTagsEnabled && activity.tagPopup != null
				&& activity.tagPopup.isShowing())
			activity.tagPopup.dismiss();
	}
}
