/*
 * When a tag in the list is tapped, it copies that tag's name into the input field, stores the id
 * as the selected position and switches the screen to edit mode with the edit icon, so the next
 * save renames that tag.
 */
package com.brasato.memories.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
  final TagManagementActivity activity;

  TagItemClickListener(TagManagementActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int item, long id) {
    TagManagementActivity.onButtonPressed();
    // The id is used directly as an index into activity.tags, so it must be a list position.
    Tag mytag = activity.tags.get((int)id);
    ((EditText)activity.findViewById(R.id.addfield)).setText(mytag.name);
    activity.selectedPosition = id;
    activity.editMode = true;
    ((ImageButton)activity.findViewById(R.id.add_button)).setImageDrawable(activity.getResources().getDrawable(R.drawable.edit));
  }
}
