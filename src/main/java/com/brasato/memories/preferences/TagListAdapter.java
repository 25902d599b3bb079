/*
 * Array adapter for the tag list that keeps its own list of added tags next to ArrayAdapter's
 * storage. It builds each row from either a recycled view or a newly inflated one, caching a
 * TagRowHolder in the view's tag and rebinding it to the tag at that position.
 */
package com.brasato.memories.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

final class TagListAdapter extends ArrayAdapter<Tag> {
  private List<Tag> items = new ArrayList<Tag>();
  final TagManagementActivity activity;

  TagListAdapter(TagManagementActivity activity, Context context) {
    super(context, R.layout.preferences_tag_management_row);
    this.activity = activity;
  }

  /**
   * Adds to both the private list and the superclass, so the positions getView reads from items
   * line up with the rows ArrayAdapter counts.
   */
  public final void addTag(Tag object) {
    items.add(object);
    super.add(object);
  }

  @Override
  public final void add(Tag object) {
    addTag(object);
  }

  @Override
  public final long getItemId(int position) {
    // Item IDs are simply positions: the row at index 3 reports id 3.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    TagRowHolder holder = null;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.preferences_tag_management_row, parent, false);
      holder = new TagRowHolder(activity, convertView);
      convertView.setTag(holder);
    } else {
      holder = (TagRowHolder)convertView.getTag();
    }

    Tag tag = items.get(position);
    holder.bind(tag);

    return convertView;
  }
}
