/*
 * Lists tags for the tag management screen. Each added tag goes into this adapter's own list and
 * into ArrayAdapter's storage, and its enabled flag is appended to the activity's editMode list.
 * As a result, row i, items index i and editMode index i all refer to the same tag. getView
 * recycles rows through TagManagementRowHolder.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

final class TagRowAdapter extends ArrayAdapter {

	final TimelineTagManagementActivity activity;

	private List items = new ArrayList<>();

	TagRowAdapter(TimelineTagManagementActivity activity, Context context) {
		super(context, R.layout.timeline_tag_management_row);
		this.activity = activity;
		items.clear();
		for (int i = 0; i < items.size(); i++) {
		}
	}

	public void addTag(Tag tag) {
		items.add(tag);
		activity.editMode.add(Boolean.valueOf(tag.enabled));
		super.add(tag);
	}

	@Override
	public void add(Object obj) {
		addTag((Tag) obj);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup parent) {
		TagManagementRowHolder tagRowHolder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.timeline_tag_management_row, parent, false);
			tagRowHolder = new TagManagementRowHolder(activity, view);
			view.setTag(tagRowHolder);
		} else {
			tagRowHolder = (TagManagementRowHolder) view.getTag();
		}
		tagRowHolder.checkBox.setText(((Tag) items.get(i)).name);
		tagRowHolder.bindPosition(i);
		return view;
	}

}
