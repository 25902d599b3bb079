/*
 * Caches a tag row's name view and delete button, which are looked up once when the row is
 * inflated, and fills them for each tag it is bound to.
 */
package com.brasato.memories.preferences;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

final class TagRowHolder {
  private TextView nameView = null;
  private Button deleteButton = null;
  final TagManagementActivity activity;

  TagRowHolder(TagManagementActivity activity, View row) {
    this.activity = activity;
    nameView = (TextView)row.findViewById(R.id.column1);
    deleteButton = (Button)row.findViewById(R.id.delete);
  }

  final void bind(Tag tag) {
    nameView.setText(tag.name);
    // Each bind attaches a new listener, so a recycled row deletes the tag it currently shows.
    deleteButton.setOnClickListener(new TagDeleteClickListener(this, tag));
  }
}
