package com.brasato.memories.themes;

import android.content.Intent;
import android.view.View;

/**
 * Same navigation as the row click. Keep the extra keys in step with ThemeGroupClickListener.
 */
final class ThemeButtonClickListener implements View.OnClickListener 
{
	final ThemeAdapter adapter;
	final ThemeGroupInfo theme;

	ThemeButtonClickListener(ThemeAdapter adapter, ThemeGroupInfo theme) 
	{
		this.adapter = adapter;
		this.theme = theme;
	}
	
	public final void onClick(View v) 
	{
		Intent intent = new Intent(adapter.activity.getBaseContext(), ThemeDetailActivity.class);
		intent.putExtra("GROUP", theme.id);
		intent.putExtra("IS_PAID", theme.purchased);
		intent.putExtra("GROUP_NAME", theme.title);
		adapter.activity.startActivity(intent);
	}
}
