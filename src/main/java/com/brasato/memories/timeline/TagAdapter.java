/*
 * List adapter for the tag popup that keeps its own list of Tag entries alongside the
 * ArrayAdapter's storage. It appends each tag's checked flag to the activity's tagBuffer, so
 * position i in the list, in the buffer and in the row holder all refer to the same tag. Rows are
 * recycled with a DetailsTagRowHolder kept in the view tag and are rebound on every getView.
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

final class TagAdapter extends ArrayAdapter {
    final DetailsFullActivity activity;
    private List items = new ArrayList();

    TagAdapter(DetailsFullActivity activity, Context context) {
        super(context, R.layout.timeline_detail_tag_popup_row);
        this.activity = activity;
    }

    public final Tag getEntry(int index) {
        return (Tag) items.get(index);
    }

    /**
     * Additions go through here so the three lists stay in step, and add(Object) is redirected to
     * this method.
     */
    public final void addEntry(Tag entry) {
        items.add(entry);
        activity.tagBuffer.add(entry.checked);
        super.add(entry);
    }

    @Override
    public final void add(Object obj) {
        addEntry((Tag) obj);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DetailsTagRowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.timeline_detail_tag_popup_row, parent, false);
            holder = new DetailsTagRowHolder(activity, convertView);
            convertView.setTag(holder);
        } else
            holder = (DetailsTagRowHolder) convertView.getTag();
        // Reads the adapter's own list, not the ArrayAdapter's copy.
        Tag tag = (Tag) items.get(position);
        holder.bind(tag, position);
        return convertView;
    }
}
