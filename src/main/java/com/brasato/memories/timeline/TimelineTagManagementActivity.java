/*
 * Lists every tag with an editable enabled flag, and when the screen pauses, writes the flags to
 * tbl_tags, but only if the static changed flag was set. onPause pairs editMode.get(i) with
 * tags.get(i), so editMode must hold one entry per tag, in the same order that getAllTags returned
 * them.
 */
package com.brasato.memories.timeline;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every tag as a row with its enabled state; the changed states are stored when the screen
 * is left.
 */
public class TimelineTagManagementActivity extends BaseActivity {

	ArrayList<String> tagNames = new ArrayList<String>();
	float density;
	private List tags;
	/** The enabled state of each row, in adapter order. */
	List<Boolean> editMode = new ArrayList<Boolean>();
	/**
	 * Static, so every instance shares it and it outlives a single activity; markChanged sets it,
	 * and onPause clears it after saving.
	 */
	static boolean changed;

	static void markChanged() {
		changed = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_tag_management);
		density = getResources().getDisplayMetrics().density;
		TagRowAdapter adapter = new TagRowAdapter(this, getBaseContext());
		tagNames.clear();

		DBAdaptor dbAdaptor = new DBAdaptor(getBaseContext());
		dbAdaptor.open();
		tags = SqlTools.getAllTags(dbAdaptor);

		for (int i = 0; i < tags.size(); i++) {
			adapter.addTag((Tag) tags.get(i));
		}

		dbAdaptor.close();

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (changed) {
			DBAdaptor dbAdaptor = new DBAdaptor(getBaseContext());
			dbAdaptor.open();
			for (int i = 0; i < tags.size(); i++) {
				ContentValues values = new ContentValues();
				// Stored as 1 or 0; each tag's row is updated by its id, passed as a bound
				// argument.
				values.put("ENABLED", editMode.get(i) ? 1 : 0);
				dbAdaptor.update("tbl_tags", values, "ID=?", new String[] {String.valueOf(((Tag) tags.get(i)).tagId)});
			}
			dbAdaptor.close();
			// Cleared so a later pause with no edits writes nothing.
			changed = false;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

}
