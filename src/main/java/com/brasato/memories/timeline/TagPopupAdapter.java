/*
 * Lists tags in the tag popup of the full-image screen. Each added Tag goes to three lists in the
 * same order: the adapter's own list, ArrayAdapter's internal list, and the activity's
 * selectedTags, which records the tag's checked state when it was added. Rows read their checkbox
 * state from selectedTags by position, so the three lists must stay aligned.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

final class TagPopupAdapter extends ArrayAdapter
{

	TagPopupAdapter(FullImageScrollerActivity activity, Context context)
	{
		super(context, R.layout.timeline_detail_tag_popup_row);
		tagList = new ArrayList();
		this.activity = activity;
	}

	public final Tag getTagItem(int i)
	{
		return (Tag)tagList.get(i);
	}

	public final void addTagItem(Tag tag)
	{
		tagList.add(tag);
		// Appended in step with tagList, so index i in both lists refers to the same tag when
		// TagRowHolder.bind reads it.
		activity.selectedTags.add(Boolean.valueOf(tag.checked));
		super.add(tag);
	}

	@Override
	public final void add(Object obj)
	{
		// Routing the plain ArrayAdapter add through addTagItem keeps tagList and selectedTags
		// updated for any caller.
		addTagItem((Tag)obj);
	}

	@Override
	public final Object getItem(int i)
	{
		return getTagItem(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// The row id is simply the position.
		return (long)i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// Rows are recycled: a holder is created only alongside a newly inflated view and is
		// recovered with getTag afterwards.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
			view = inflater.inflate(R.layout.timeline_detail_tag_popup_row, parent, false);
			TagRowHolder holder = new TagRowHolder(activity, view);
			view.setTag(holder);
		}
		TagRowHolder holder = (TagRowHolder)view.getTag();
		holder.bind((Tag)tagList.get(position), position);
		return view;
	}

	private List tagList;
	final FullImageScrollerActivity activity;
}
