/*
 * Opens the people share screen with the overview's book extras under request code 3899876, so the
 * overview closes itself once that screen reports SUCCESS.
 */
package com.brasato.memories.groups;

import android.content.Intent;
import android.view.View;

final class ContactOverviewPeopleListener implements View.OnClickListener {
	final ContactOverviewActivity activity;

	ContactOverviewPeopleListener(ContactOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent peopleShareIntent = new Intent(activity.getBaseContext(), PeopleShareActivity.class);
		peopleShareIntent.putExtras(activity.bookExtras);
		activity.startActivityForResult(peopleShareIntent, 3899876);
	}
}
