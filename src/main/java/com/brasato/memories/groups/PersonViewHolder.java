/*
 * Holds the three child views of one person row, found once. It fills them from a PeopleEntry and
 * the activity's tick state for that row.
 */
package com.brasato.memories.groups;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;

final class PersonViewHolder {
	final PeopleShareActivity activity;

	private CheckBox checkBox;

	private TextView emailView;

	private TextView nameView;

	/**
	 * The view must be a row layout holding displayName, checkbox and displayEmail. Finding them
	 * here spares a lookup on each bind.
	 */
	PersonViewHolder(PeopleShareActivity activity, View view) {
		this.activity = activity;
		nameView = (TextView) view.findViewById(R.id.displayName);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		emailView = (TextView) view.findViewById(R.id.displayEmail);
	}

	final void bind(PeopleEntry person, int position) {
		nameView.setText(person.displayName);
		emailView.setText(person.email);
		// The tick comes from checkedStates, which PeopleItemClickListener keeps per position.
		checkBox.setChecked(activity.checkedStates.get(position));
	}
}
