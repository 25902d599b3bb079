/*
 * Refreshes the comment and tag texts whenever the gallery selection changes. The selected
 * position's image path is taken from the PhotoAdapter, and its comments and tag summary are read
 * from the database into the two text views given at construction.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class UriItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

	final DetailsFullActivity activity;
	final TextView titleView;
	final TextView tagView;

	UriItemSelectedListener(DetailsFullActivity activity, TextView titleView, TextView tagView) {
		this.activity = activity;
		this.titleView = titleView;
		this.tagView = tagView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		  android.util.Log.d("DETAIL_ACTIVITY", (new StringBuilder("item selected") ).toString());
          PhotoAdapter adapter = (PhotoAdapter)parent.getAdapter();
          String fileUri = adapter.getImagePath(position);
          android.util.Log.d("DETAIL_ACTIVITY", (new StringBuilder("selected URI=")).append(fileUri).toString());
          String comments = SqlTools.getComments(activity.dbAdaptor, fileUri);
          titleView.setText(comments);
          String tags = SqlTools.getTagsString(activity.dbAdaptor, fileUri);
          // An empty tag summary is replaced by the no-tag string, the same rule
          // DetailsTagItemClickListener uses.
          if(tags.length() > 0)
              tagView.setText(tags);
          else
              tagView.setText(activity.getString(R.string.no_tag));
	}

	/**
	 * With no selection, both texts keep showing the previously selected photo.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
