/*
 * Toggles the checkbox of a tapped row and copies the new state into checkedStates, the row's
 * entry and the activity's selectedEmails.
 */
package com.brasato.memories.groups;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.brasato.memories.R;

final class PeopleItemClickListener implements AdapterView.OnItemClickListener {
	final PeopleShareActivity activity;

	PeopleItemClickListener(PeopleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}

		activity.checkedStates.set(position, cb.isChecked());

		PeopleEntry entry = ((PeopleAdapter) parent.getAdapter()).getEntry(position);
		entry.selected = cb.isChecked();
		if (entry.selected) {
			activity.selectedEmails.add(entry.email);
		} else {
			// List.remove drops only the first equal string. If two rows share an address and both
			// are ticked, unticking one leaves one copy.
			activity.selectedEmails.remove(entry.email);
		}
	}
}
