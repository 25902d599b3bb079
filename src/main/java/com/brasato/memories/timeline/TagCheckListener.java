/*
 * Handles a tap on a tag row's checkbox in the tag popup. It flips the tag's checked state, then
 * adds or removes the link between that tag and the current image's entry. Afterwards it refreshes
 * the picture's tag line and the checkbox, and in single-tag mode it closes the popup.
 */
package com.brasato.memories.timeline;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

final class TagCheckListener
	implements android.view.View.OnClickListener
{

	TagCheckListener(TagRowHolder holder, Tag tag)
	{
		super();
		this.holder = holder;
		tagItem = tag;
	}

	@Override
	public final void onClick(View view)
	{
		// The image is the one on the pager's current page, found through its path.
		String path = holder.activity.pagerAdapter.getImagePath(holder.activity.pager.getCurrentItem());
		com.brasato.memories.database.RecordRow entry = SqlTools.getPhotoEntryByUri(holder.activity.database, path);
		// The state returned after toggling decides whether a link is inserted or deleted, and it
		// also sets the checkbox below.
		boolean checked = tagItem.toggleChecked();
		if (checked)
		{
			SqlTools.insertTagLink(holder.activity.database, entry.rowId, tagItem.tagId);
		} else
		{
			SqlTools.deleteTagLink(holder.activity.database, entry.rowId, tagItem.tagId);
		}
		TextView tagView = (TextView)holder.activity.findViewById(R.id.pictureTag);
		String tags = SqlTools.getTagsString(holder.activity.database, path);
		// With no tags left on the image, the no_tag string is shown instead of blank text.
		if (tags.length() > 0)
		{
			tagView.setText(tags);
		} else
		{
			tagView.setText(holder.activity.getString(R.string.no_tag));
		}
		((CheckBox)view.findViewById(R.id.cbox)).setChecked(checked);
		// Closes only when multi-tag mode is off and a popup exists and is showing, so one pick
		// ends the dialog; in multi-tag mode the popup stays open for more picks.
		if (!holder.activity.multiTagEnabled && holder.activity.tagPopup != null && holder.activity.tagPopup.isShowing())
		{
			holder.activity.tagPopup.dismiss();
		}
	}

	final Tag tagItem;
	final TagRowHolder holder;
}
