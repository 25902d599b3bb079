/*
 * Reacts to the timeline's tag spinner. Each selection first resets the thumbnail cache if one
 * exists. Position 0 then loads all images, and any other position loads the images tagged with
 * the selected item's text.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final BookTimelineActivity activity;

    SpinnerSelectionListener(BookTimelineActivity bookTimelineActivity) {
        this.activity = bookTimelineActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are cast to String, so the spinner's adapter must hold strings.
        String selectedItem = (String) adapterView.getItemAtPosition(position);
        if (this.activity.thumbnailCache != null) {
            this.activity.thumbnailCache.reset();
        }
        if (position == 0) {
            this.activity.loadAllImages();
        } else {
            this.activity.loadTaggedImages(selectedItem);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
