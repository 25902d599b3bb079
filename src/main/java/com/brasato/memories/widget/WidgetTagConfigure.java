/*
 * Widget configuration screen that lists the tags that are not deleted, sorted by name, and hands
 * a tap to TagItemClickListener. If the core purchase flag is not set, it sends the user to
 * BillingActivity instead. The database adaptor stays open for the screen's life because the
 * list's cursor reads through it, and it is closed in onDestroy.
 */
package com.brasato.memories.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.telmero.widget.WidgetConfigureActivity;
import com.brasato.memories.R;
import com.brasato.memories.billing.BillingActivity;
import com.brasato.memories.database.DBAdaptor;

/**
 * The configuration screen where the user picks the tag shown by a widget.
 */
public class WidgetTagConfigure extends WidgetConfigureActivity
{
	DBAdaptor dbAdaptor;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		final SharedPreferences prefs = this.getSharedPreferences("froggymemories_preference",
			Context.MODE_PRIVATE);
		// Reads false when the purchase flag was never stored.
		boolean purchased = prefs.getBoolean("PREF_BILLING_PURCHASED_CORE", false);

		if (!purchased)
		{
			Intent intent = new Intent(getBaseContext(), BillingActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.widget_tag_configure);
		applyMediumLayout();
		super.onCreate(savedInstanceState);

		dbAdaptor = new DBAdaptor(this);
		dbAdaptor.open();

		Cursor tagCursor = dbAdaptor
			.rawQuery("select ID as _id, name from tbl_tags  where DELETED=0 order by NAME COLLATE NOCASE, SORT");

		String[] from = new String[] { "NAME" };
		int[] to = new int[] { android.R.id.text1 };
		// list the tags for the user to pick from
		SimpleCursorAdapter tagAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, tagCursor,
			from, to);

		final ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(tagAdapter);
		lv.setOnItemClickListener(new TagItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Closing here, not in onCreate, keeps the list's cursor readable while the screen is
		// shown.
		if (this.dbAdaptor != null)
		{
			this.dbAdaptor.close();
		}
		super.onDestroy();
	}
}
