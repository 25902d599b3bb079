/*
 * Caches the views of one tag popup row and fills them from a Tag. Recent tags get a highlight
 * colour, bold sans-serif text and a gradient divider; other tags get black default text and no
 * divider. The checkbox reflects activity.selectedTags at the row's position rather than
 * tag.checked. Each bind attaches a fresh TagCheckListener, so a recycled row acts on the tag it
 * now shows.
 */
package com.brasato.memories.timeline;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

final class TagRowHolder
{

	TagRowHolder(FullImageScrollerActivity activity, View view)
	{
		this.activity = activity;
		// Looked up in the activity's layout, not in the row view.
		pictureTag = (TextView)activity.findViewById(R.id.pictureTag);
		nameView = (TextView)view.findViewById(R.id.column1);
		checkBox = (CheckBox)view.findViewById(R.id.cbox);
		divider = view.findViewById(R.id.divline);
	}

	final void bind(Tag tag, int i)
	{
		// A null tag leaves the row showing whatever it held before.
		if (tag != null)
		{
			nameView.setText(tag.name);
			if (tag.recent)
			{
				nameView.setTextColor(activity.getResources().getColor(R.color.froggyColor));
				nameView.setTypeface(android.graphics.Typeface.SANS_SERIF, android.graphics.Typeface.BOLD);
				divider.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.line_gradient));
			} else
			{
				// Every attribute set in the recent branch is reset here, because a recycled row
				// would otherwise keep the previous tag's highlight.
				nameView.setTextColor(activity.getResources().getColor(R.color.black));
				nameView.setTypeface(android.graphics.Typeface.DEFAULT);
				divider.setBackgroundDrawable(null);
			}
			Log.d("FULL_IMAGE", (new StringBuilder()).append("name=").append(tag.name).append(" checked=").append(tag.checked).append(" item= ").append(activity.selectedTags.get(i)).append(" position=").append(i).toString());
			// Indexing selectedTags by position relies on TagPopupAdapter having appended one flag
			// per tag in list order.
			checkBox.setChecked(((Boolean)activity.selectedTags.get(i)).booleanValue());
			checkBox.setOnClickListener(new TagCheckListener(this, tag));
		}
	}

	final FullImageScrollerActivity activity;
	private TextView nameView;
	private CheckBox checkBox;
	View divider;
	private final TextView pictureTag;
}
