/*
 * Holds the checkbox of one tag management row and binds it to a list position. Its checked state
 * comes from the activity's editMode list, and its clicks go to a TagCheckClickListener for that
 * position.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.brasato.memories.R;

final class TagManagementRowHolder {

	final TimelineTagManagementActivity activity;

	CheckBox checkBox;

	TagManagementRowHolder(TimelineTagManagementActivity timelineTagMgtActivity, View view) {
		activity = timelineTagMgtActivity;
		checkBox = (CheckBox) view.findViewById(R.id.cboxTag);
		// Adds 10 dp of left padding converted to pixels with rounding; at density 2.0 that is
		// (int) 20.5 = 20 px.
		int left = checkBox.getPaddingLeft() + (int) (10F * activity.density + 0.5F);
		int top = checkBox.getPaddingTop();
		int right = checkBox.getPaddingRight();
		int bottom = checkBox.getPaddingBottom();
		checkBox.setPadding(left, top, right, bottom);
	}

	final void bindPosition(int i) {
		checkBox.setChecked(((Boolean) activity.editMode.get(i)).booleanValue());
		checkBox.setOnClickListener(new TagCheckClickListener(this, i));
	}

}
