/*
 * Caches the views of one row in the tag popup and binds a Tag to them. Recent tags are drawn bold
 * in froggyColor with a gradient divider, and other tags are drawn plain black with no divider, so
 * each bind resets every style a recycled row may carry. The checkbox state comes from the
 * activity's tagBuffer at the row position rather than from the tag. Each bind attaches a fresh
 * click listener that carries that position.
 */
package com.brasato.memories.timeline;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.Tag;

final class DetailsTagRowHolder {
    final DetailsFullActivity activity;
    View divider;
    private TextView nameView;
    private CheckBox checkBox;
    private final TextView pictureTag;

    DetailsTagRowHolder(DetailsFullActivity activity, View parent) {
        super();
        this.activity = activity;
        pictureTag = (TextView) activity.findViewById(R.id.pictureTag);
        nameView = (TextView) parent.findViewById(R.id.column1);
        checkBox = (CheckBox) parent.findViewById(R.id.cbox);
        divider = parent.findViewById(R.id.divline);
    }

    final void bind(Tag entry, final int position) {
        // A null tag leaves the row's views exactly as they were.
        if (entry != null) {
            nameView.setText(entry.name);
            if (entry.recent) {
                nameView.setTextColor(activity.getResources().getColor(R.color.froggyColor));
                nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                divider.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.line_gradient));
            } else {
                nameView.setTextColor(activity.getResources().getColor(R.color.black));
                nameView.setTypeface(Typeface.DEFAULT);
                divider.setBackgroundDrawable(null);
            }
            Log.d("DETAIL_ACTIVITY", "name=" + entry.name + " checked=" + entry.checked + " item= " + activity.tagBuffer.get(position) + " position=" + position);
            checkBox.setChecked(activity.tagBuffer.get(position));
            checkBox.setOnClickListener(new DetailsTagCheckListener(this, position, entry));
        }
    }
}
