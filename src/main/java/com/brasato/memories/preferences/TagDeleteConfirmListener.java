/*
 * On a dialog click it soft-deletes one tag by setting DELETED to 1 on its tbl_tags row instead of
 * removing the row. It then reloads the tag screen and empties the input field.
 */
package com.brasato.memories.preferences;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import com.brasato.memories.R;

import com.brasato.memories.database.DBAdaptor;

import java.util.Calendar;

final class TagDeleteConfirmListener implements DialogInterface.OnClickListener {
  final TagManagementActivity activity;
  final long tagId;

  TagDeleteConfirmListener(TagManagementActivity activity, long tagId) {
    this.activity = activity;
    this.tagId = tagId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    TagManagementActivity.onButtonPressed();
    DBAdaptor db = new DBAdaptor(activity.getBaseContext());
    db.open();
    ContentValues values = new ContentValues();
    values.put("DELETED", 1);
    // The current time is written to CREATED_TIMESTAMP_MILLI when a tag is deleted, so afterwards
    // that column holds the deletion time rather than the creation time.
    values.put("CREATED_TIMESTAMP_MILLI", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
    db.update("tbl_tags", values, "ID=" + tagId);
    db.close();

    // Reloads so the deleted tag leaves the list; the emptied field returns to add mode.
    activity.loadTags();
    ((EditText) activity.findViewById(R.id.addfield)).setText("");
  }
}
