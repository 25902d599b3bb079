package com.brasato.memories.preferences;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;
import com.telmero.ui.FrogImageButton;

import java.util.List;

/**
 * Lists the tags; the field adds a new tag or, after a row is tapped, renames that one. A row's
 * delete button deletes its tag after a confirmation.
 */
public class TagManagementActivity extends BaseActivity {

	/** True while the field holds a tapped tag, so that saving renames it. */
	boolean editMode;
	/** Position of the tapped tag in tags. */
	long selectedPosition;
	List<Tag> tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_tag_management);
		EditText addField = (EditText) findViewById(R.id.addfield);
		FrogImageButton addButton = (FrogImageButton) findViewById(R.id.add_button);
		addButton.setOnClickListener(new TagSaveClickListener(this, addField, addButton));
		addField.addTextChangedListener(new TagInputWatcher(this, addButton));
		((ListView) findViewById(R.id.list)).setOnItemClickListener(new TagItemClickListener(this));
		loadTags();
	}

	/** Reads the tags that are not deleted into tags and the list. */
	final void loadTags() {
		DBAdaptor db = new DBAdaptor(getBaseContext());
		db.open();
		tags = SqlTools.getAllTags(db);
		db.close();
		TagListAdapter adapter = new TagListAdapter(this, getBaseContext());
		for (Tag tag : tags) {
			adapter.addTag(tag);
		}
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	/** Asks before the tag with this database id is deleted. */
	static void confirmDeleteTag(TagManagementActivity activity, long dbTagId) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.tag_delete_confirm)
				.setPositiveButton(android.R.string.yes, new TagDeleteConfirmListener(activity, dbTagId))
				.setNegativeButton(android.R.string.no, new NoOpDialogListener(activity))
				.show();
	}
}
