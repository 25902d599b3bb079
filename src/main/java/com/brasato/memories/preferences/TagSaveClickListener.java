/*
 * Handles the tag screen's save button. With valid input it either renames the tag picked from the
 * list, in edit mode, or inserts a new tag. After that it clears the field, hides the keyboard,
 * restores the add icon, reloads the list and leaves edit mode. Invalid input only shows a toast.
 */
package com.brasato.memories.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.telmero.tools.StringTools;
import com.telmero.ui.FrogImageButton;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

final class TagSaveClickListener implements View.OnClickListener {
  final EditText tagInput;
  final FrogImageButton addButton;
  final TagManagementActivity activity;

  TagSaveClickListener(TagManagementActivity activity, EditText tagInput, FrogImageButton addButton) {
    this.activity = activity;
    this.tagInput = tagInput;
    this.addButton = addButton;
  }

  @Override
  public final void onClick(View v) {
    if (StringTools.isValid(tagInput.getText().toString())) {
      if (activity.editMode) {
        // selectedPosition is the list position set by TagItemClickListener, not a database ID.
        Tag mytag = activity.tags.get((int)activity.selectedPosition);
        if (mytag != null) {
          // The trimmed name is assigned to the in-memory tag even when no database row is updated
          // below.
          mytag.name = tagInput.getText().toString().trim();
          DBAdaptor db = new DBAdaptor(activity.getBaseContext());
          db.open();
          // Tags with an ID below 1 are never written to tbl_tags. The update also rewrites
          // DELETED, ENABLED and SORT from the in-memory tag, not just the name.
          if (mytag.tagId >= 1L) {
            ContentValues values = new ContentValues();
            values.put("NAME", mytag.name);
            values.put("DELETED", mytag.deleted ? 1 : 0);
            values.put("ENABLED", mytag.enabled ? 1 : 0);
            values.put("SORT", mytag.sortOrder);
            db.update("tbl_tags", values, "ID=" + mytag.tagId);
          }
          db.close();
        }
      } else {
        DBAdaptor db = new DBAdaptor(activity.getBaseContext());
        db.open();
        SqlTools.insertTag(db, tagInput.getText().toString().trim());
        db.close();
      }

      tagInput.setText("");

      InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(tagInput.getWindowToken(), 0);
      addButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.add));
      activity.loadTags();
      activity.editMode = false;
    } else {
      // Input rejected by StringTools.isValid leaves the field, the mode and the stored tags
      // untouched.
      Toast.makeText(v.getContext(), activity.getResources().getString(R.string.tag_invalid), Toast.LENGTH_SHORT).show();
    }
  }
}
