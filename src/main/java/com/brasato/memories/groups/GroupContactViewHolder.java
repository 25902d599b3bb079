/*
 * Holds one row's name, address and checkbox views. It rebinds them to whichever entry a recycled
 * row now shows, and records each bound entry in the activity's contacts list.
 */
package com.brasato.memories.groups;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;

final class GroupContactViewHolder {
	final GroupShareActivity activity;

	CheckBox checkBox;

	private TextView emailView;

	private TextView nameView;

	GroupContactViewHolder(GroupShareActivity activity, View view) {

		this.activity = activity;
		nameView = (TextView) view.findViewById(R.id.displayName);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		emailView = (TextView) view.findViewById(R.id.displayEmail);
	}

	final void bind(ContactEntry contact, int position) {
		nameView.setText(contact.displayName);
		emailView.setText(contact.email);
		// The tick comes from the entry, and each entry joins activity.contacts once.
		checkBox.setChecked(contact.selected);
		// A fresh listener is set on every bind, since a recycled row may now stand for another
		// position and entry.
		checkBox.setOnClickListener(new GroupCheckListener(this, position, contact));
		// contains uses equals, which ContactEntry does not override, so this compares object
		// identity.
		if (!activity.contacts.contains(contact)) {
			activity.contacts.add(contact);
		}
	}

}
