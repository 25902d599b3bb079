/*
 * Supplies the group share list with ContactEntry rows and recycled row views. Each entry is kept
 * in items and in ArrayAdapter's list, and it also adds one Boolean to the activity's
 * checkedStates. Index i names the same row in all three as long as checkedStates is emptied
 * before filling.
 */
package com.brasato.memories.groups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.List;

final class GroupContactAdapter extends ArrayAdapter<Object> {
	final GroupShareActivity activity;
	private List items = new ArrayList();

	GroupContactAdapter(GroupShareActivity owner, Context context) {
		super(context, R.layout.groups_people_list_item);

		this.activity = owner;
	}

	public final void addEntry(ContactEntry item) {
		items.add(item);
		activity.checkedStates.add(Boolean.valueOf(item.selected));
		// This calls ArrayAdapter.add directly rather than the override below, so there is no
		// recursion.
		super.add(item);
	}

	@Override
	public final void add(Object object) {
		// Generic adds are routed through addEntry so that items, checkedStates and ArrayAdapter's
		// list stay in step.
		addEntry((ContactEntry) object);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupContactViewHolder holder;

		if (convertView == null) {
			// Only new rows are inflated; recycled views reuse the holder stored in their tag.
			convertView = activity.getLayoutInflater().inflate(R.layout.groups_people_list_item, parent, false);
			holder = new GroupContactViewHolder(activity, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupContactViewHolder) convertView.getTag();
		}
		holder.bind((ContactEntry) items.get(position), position);
		return convertView;
	}
}
