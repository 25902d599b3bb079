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
		// Every bind clears the checkbox and the entry's selected flag, then appends the entry to
		// activity.contacts.
		checkBox.setChecked(false);
		contact.selected = checkBox.isChecked();
		// A new listener is made on each bind, so a recycled row acts on the entry it now shows.
		checkBox.setOnClickListener(new GroupCheckListener(this, position, contact));
		activity.contacts.add(contact);
	}

}
