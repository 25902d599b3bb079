/*
 * Watches the tag name field and, whenever its text becomes empty, returns the screen to add mode
 * by restoring the add icon and clearing the activity's editMode flag.
 */
package com.brasato.memories.preferences;

import android.text.Editable;
import android.text.TextWatcher;

import com.telmero.ui.FrogImageButton;
import com.brasato.memories.R;

final class TagInputWatcher implements TextWatcher {
  final TagManagementActivity activity;
  final FrogImageButton button;

  TagInputWatcher(TagManagementActivity activity, FrogImageButton button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public final void afterTextChanged(Editable editTextValue) {
    // Non-empty text changes nothing, so typing after picking a tag keeps edit mode on.
    if (editTextValue.length() == 0) {
      button.setImageDrawable(activity.getResources().getDrawable(R.drawable.add));
      activity.editMode = false;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence inputText, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence inputText, int start, int before, int count) {
  }
}
