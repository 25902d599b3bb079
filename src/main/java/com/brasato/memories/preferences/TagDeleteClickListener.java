/*
 * Handles a row's delete button by reporting the press to the tag screen and then asking that
 * screen to confirm deleting the row's tag by its ID.
 */
package com.brasato.memories.preferences;

import android.view.View;

import com.brasato.memories.database.Tag;

final class TagDeleteClickListener implements View.OnClickListener {
  final Tag tag;
  final TagRowHolder holder;

  TagDeleteClickListener(TagRowHolder holder, Tag tag) {
    this.holder = holder;
    this.tag = tag;
  }

  @Override
  public final void onClick(View v) {
    TagManagementActivity.onButtonPressed();
    TagManagementActivity.confirmDeleteTag(holder.activity, tag.tagId);
  }
}
