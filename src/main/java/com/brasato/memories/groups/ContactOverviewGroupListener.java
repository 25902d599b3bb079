/*
 * Opens the group share screen for one group and passes that group's id as GROUPID in the
 * overview's extras.
 */
package com.brasato.memories.groups;

import android.content.Intent;
import android.view.View;

final class ContactOverviewGroupListener implements View.OnClickListener {
	final ContactOverviewActivity activity;
	final int groupId;

	ContactOverviewGroupListener(ContactOverviewActivity activity, int groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public final void onClick(View v) {
		Intent groupIntent = new Intent(activity.getBaseContext(), GroupShareActivity.class);
		// This writes into the overview's own bundle, so a later click on another group replaces
		// the id.
		activity.bookExtras.putInt("GROUPID", groupId);
		groupIntent.putExtras(activity.bookExtras);
		// Request code 3899876 lets the overview finish when the group screen returns success.
		activity.startActivityForResult(groupIntent, 3899876);
	}
}
