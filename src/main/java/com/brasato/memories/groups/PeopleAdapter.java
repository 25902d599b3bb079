/*
 * Backs the people share list with PeopleEntry rows. Each entry goes into items and ArrayAdapter's
 * list, and adds one Boolean to the activity's checkedStates, all appended in the same order so a
 * position means the same row in each. getItem and getEntry read from items. The item click
 * listener uses them to reach the entry behind a tapped row.
 */
package com.brasato.memories.groups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.List;

final class PeopleAdapter extends ArrayAdapter
{

    PeopleAdapter(PeopleShareActivity owner, Context context)
    {
        super(context, R.layout.groups_people_list_item);
        items = new ArrayList();
        activity = owner;
    }

    public PeopleEntry getEntry(int position)
    {
        return (PeopleEntry)items.get(position);
    }

    public void addEntry(PeopleEntry entry)
    {
        items.add(entry);
        activity.checkedStates.add(Boolean.valueOf(entry.selected));
        // This calls ArrayAdapter.add directly rather than the override below, so there is no
        // recursion.
        super.add(entry);
    }

    @Override
    public void add(Object object)
    {
        // Generic adds go through addEntry so that checkedStates grows with the list.
        addEntry((PeopleEntry)object);
    }

    @Override
    public Object getItem(int position)
    {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object holder;
        if(convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.groups_people_list_item, parent, false);
            // The holder is stored in the view's tag, so a recycled view reuses it instead of
            // looking up its children again.
            holder = new PersonViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (PersonViewHolder)convertView.getTag();
        }
        ((PersonViewHolder)holder).bind((PeopleEntry)items.get(position), position);
        return convertView;
    }

    private final PeopleShareActivity activity;
    private List items;
}
