/*
 * Tests TagManagementActivity's adding, renaming, deleting and validating of tags through its text
 * field, add button and list rows. Each test builds its own activity in field initialisers,
 * because JUnit makes a new instance for every test. rows() reads tbl_tags directly in ID order,
 * so a soft-deleted tag stays visible with DELETED = 1 while the on-screen list drops it.
 */
package com.brasato.memories.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TagManagementActivityTest {

	private final TagManagementActivity activity = Robolectric.buildActivity(TagManagementActivity.class).setup().get();
	private final EditText field = (EditText) activity.findViewById(R.id.addfield);
	private final ListView list = (ListView) activity.findViewById(R.id.list);

	/**
	 * The same button adds a tag or renames the one being edited, depending on editMode.
	 */
	private void save(String name) {
		field.setText(name);
		activity.findViewById(R.id.add_button).performClick();
	}

	private void tapRow(int position) {
		// Tapping a row loads its name into the field and turns on edit mode.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Names of the tags in the table, with their DELETED flag. */
	private String rows() {
		DBAdaptor db = new DBAdaptor(activity);
		db.open();
		Cursor c = db.rawQuery("select NAME, DELETED from tbl_tags order by ID");
		// Builds "NAME:DELETED" pairs separated by spaces; an empty table yields "".
		String rows = "";
		while (c.moveToNext()) {
			rows += c.getString(0) + ":" + c.getInt(1) + " ";
		}
		c.close();
		db.close();
		return rows.trim();
	}

	@Test
	public void addRenameAndDeleteTags() {
		// The surrounding spaces must be trimmed, so the tag is stored as "Family".
		save(" Family ");
		save("Garden");
		assertEquals("Family:0 Garden:0", rows());
		assertEquals("Family", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.column1)).getText().toString());

		tapRow(1);
		assertEquals("Garden", field.getText().toString());
		// Renaming keeps the row's ID, so the renamed tag stays second.
		save("Allotment");
		assertEquals("Family:0 Allotment:0", rows());
		assertEquals(2, list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		// The negative button cancels, and nothing may change.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Family:0 Allotment:0", rows());
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the posted list refresh run before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Deletion only sets the flag; the row stays in the table.
		assertEquals("Family:0 Allotment:1", rows());
		assertEquals(1, list.getAdapter().getCount());

		DBAdaptor db = new DBAdaptor(activity);
		db.open();
		// Only Family remains, since getAllTags must leave out the deleted tag.
		assertEquals("Family", SqlTools.getAllTags(db).get(0).name);
		db.close();
	}

	@Test
	public void emptyOrBlankNameIsRefused() {
		save("");
		save("   ");
		assertEquals("", rows());
		// Both attempts are refused with the same toast and insert nothing.
		assertEquals(activity.getString(R.string.tag_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearedFieldOrDeleteAddsInsteadOfRenaming() {
		save("Family");
		tapRow(0);
		assertTrue(activity.editMode);
		// Clearing the field alone ends edit mode, so the next save adds a new tag.
		field.setText("");
		assertFalse(activity.editMode);
		save("Friends");
		assertEquals("Family:0 Friends:0", rows());

		tapRow(1);
		// Deleting the tag being edited must also end edit mode; otherwise the next save would
		// rename a deleted row.
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.editMode);
		save("Garden");
		assertEquals("Family:0 Friends:1 Garden:0", rows());
	}
}
