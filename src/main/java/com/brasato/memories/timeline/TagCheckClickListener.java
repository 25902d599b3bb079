/*
 * Records a click on a tag management checkbox. It marks the management screen as changed and
 * stores the checkbox's new checked state in the activity's editMode list, at the row position the
 * listener was created for.
 */
package com.brasato.memories.timeline;

import android.view.View;

final class TagCheckClickListener implements android.view.View.OnClickListener
{
    final TagManagementRowHolder holder;
    final int position;

    TagCheckClickListener(TagManagementRowHolder holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    public final void onClick(View view)
    {
        TimelineTagManagementActivity.markChanged();
        holder.activity.editMode.set(position, Boolean.valueOf(holder.checkBox.isChecked()));
    }
}
