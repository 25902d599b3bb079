/*
 * Records a tap on a group row's checkbox. The box's state is stored in checkedStates at the row's
 * position and in the entry, whose selected flag getSelectedEmails reads.
 */
package com.brasato.memories.groups;

import android.view.View;

final class GroupCheckListener implements View.OnClickListener {
	final GroupContactViewHolder holder;
	final int position;
	final ContactEntry entry;

	GroupCheckListener(GroupContactViewHolder holder, int position, ContactEntry entry) {
		this.holder = holder;
		this.position = position;
		this.entry = entry;
	}

	@Override
	public final void onClick(View v) {
		holder.activity.onButtonPressed();
		holder.activity.checkedStates.set(position, holder.checkBox.isChecked());
		entry.selected = holder.checkBox.isChecked();
	}
}
