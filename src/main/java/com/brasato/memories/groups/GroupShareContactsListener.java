package com.brasato.memories.groups;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.brasato.memories.BaseActivity;

/** Opens the contacts app, where addresses are added to people and groups. */
class GroupShareContactsListener implements View.OnClickListener {
	final Activity activity;

	GroupShareContactsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BaseActivity.onButtonPressed();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
	}
}
