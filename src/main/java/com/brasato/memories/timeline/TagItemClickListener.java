/*
 * Toggles one tag on the current picture when a row of the tag popup is tapped. It flips the tag's
 * checked state, adds or removes the link between the picture's entry and the tag, and refreshes
 * the tag label and the row's check box. It closes the popup unless multi-tag mode is on.
 */
package com.brasato.memories.timeline;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final FullImageScrollerActivity activity;

    TagItemClickListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String imageUri = this.activity.pagerAdapter.getImagePath(this.activity.pager.getCurrentItem());
        RecordRow entry = SqlTools.getPhotoEntryByUri(this.activity.database, imageUri);
        CheckBox cBox;
        TagPopupAdapter adapter = (TagPopupAdapter) parent.getAdapter();
        Tag tag = adapter.getTagItem(position);
        // The new checked state decides the database change: true inserts the link row, false
        // deletes it.
        boolean check = tag.toggleChecked();
        if (check) SqlTools.insertTagLink(this.activity.database, entry.rowId, tag.tagId);
        else SqlTools.deleteTagLink(this.activity.database, entry.rowId, tag.tagId);
        TextView tagView = (TextView) this.activity.findViewById(R.id.pictureTag);
        String str = SqlTools.getTagsString(this.activity.database, imageUri);
        // An empty tag string shows the no-tag text instead of a blank label.
        if (str.length() > 0) tagView.setText(str);
        else tagView.setText(this.activity.getString(R.string.no_tag));
        // The check box is set from the same flag, so the row matches the stored link.
        cBox = (CheckBox) v.findViewById(R.id.cbox);
        cBox.setChecked(check);
        Log.d("FULL_IMAGE", "isMultiTagEnabled=" + this.activity.multiTagEnabled + " dialog="
            + this.activity.tagPopup.isShowing());
        // In single-tag mode one pick closes the popup. With multi-tag enabled it stays open for
        // more picks.
        if ((!this.activity.multiTagEnabled) && ((this.activity.tagPopup != null) && (this.activity.tagPopup.isShowing()))) {
            this.activity.tagPopup.dismiss();
        }
    }
}
