/*
 * Handles a click on a tag row's checkbox in the tag popup by toggling that tag for the photo
 * currently selected in the gallery. It finds the photo's database record by file path, adds or
 * removes the tag link, and refreshes the on-screen tag text and the checkbox. It also closes the
 * popup when multi-tag mode is off.
 */
package com.brasato.memories.timeline;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

final class DetailsTagCheckListener implements View.OnClickListener {
    final DetailsTagRowHolder holder;
    final int position;
    final Tag entry;

    DetailsTagCheckListener(DetailsTagRowHolder holder, int position, Tag entry) {
        super();
        this.holder = holder;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void onClick(View inputView) {
        String imagePath = ((PhotoAdapter) holder.activity.gallery.getAdapter()).getImagePath(holder.activity.gallery.getSelectedItemPosition());
        RecordRow row = SqlTools.getPhotoEntryByUri(holder.activity.dbAdaptor, imagePath);
        Log.d("DETAIL_ACTIVITY", "Adding TAG for entry" + row.rowId + " position=" + position + " gallery=" + holder.activity.gallery.getSelectedItemPosition());
        // The returned state decides between inserting and deleting the link, and the same state
        // is applied to the checkbox below.
        boolean checked = entry.toggleChecked();
        if (checked) {
            SqlTools.insertTagLink(holder.activity.dbAdaptor, row.rowId, entry.tagId);
        } else {
            SqlTools.deleteTagLink(holder.activity.dbAdaptor, row.rowId, entry.tagId);
        }
        TextView pictureTag = (TextView) holder.activity.findViewById(R.id.pictureTag);
        String tags = SqlTools.getTagsString(holder.activity.dbAdaptor, imagePath);
        // An empty tag string shows the no-tag text instead.
        if (tags.length() > 0)
            pictureTag.setText(tags);
        else
            pictureTag.setText(holder.activity.getString(R.string.no_tag));
        CheckBox checkBox = (CheckBox) inputView.findViewById(R.id.cbox);
        checkBox.setChecked(checked);

        // With multi-tag mode off, a single click ends the popup.
        if (!holder.activity.multiTagsEnabled && holder.activity.tagPopup != null && holder.activity.tagPopup.isShowing())
            holder.activity.tagPopup.dismiss();

    }
}
