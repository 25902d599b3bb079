/*
 * Opens ThemeDetailActivity when a list row is tapped, passing the group's id, purchased flag and
 * title as GROUP, IS_PAID and GROUP_NAME, matching ThemeButtonClickListener. The list's adapter
 * must be a ThemeAdapter for the cast to hold.
 */
package com.brasato.memories.themes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ThemeGroupClickListener implements AdapterView.OnItemClickListener 
{
	final ThemeOverviewActivity activity;

	ThemeGroupClickListener(ThemeOverviewActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		final ThemeGroupInfo info =  ((ThemeAdapter) parent.getAdapter()).getGroup(position);
		
		Intent intent = new Intent(activity.getBaseContext(), ThemeDetailActivity.class);
		intent.putExtra("GROUP", info.id);
		intent.putExtra("IS_PAID", info.purchased);
		intent.putExtra("GROUP_NAME", info.title);
		activity.startActivity(intent);	
	}
}
