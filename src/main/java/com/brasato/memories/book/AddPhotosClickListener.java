/*
 * Handles the timeline screen's add-photos button. When the shared BookState holds at least one
 * entry, it opens BookPhotoOptionsActivity. Otherwise it shows a short toast asking for photos.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookState;

final class AddPhotosClickListener implements View.OnClickListener {
    final BookTimelineActivity activity;

    AddPhotosClickListener(BookTimelineActivity bookTimelineActivity) {
        this.activity = bookTimelineActivity;
    }

    @Override
    public final void onClick(View v) {
        if (BookState.getEntryCount() > 0) {
            this.activity.startActivity(new Intent(this.activity.getBaseContext(),
                    BookPhotoOptionsActivity.class));
        } else {
            Toast.makeText(this.activity.getBaseContext(), this.activity
                    .getString(R.string.please_add_photos), Toast.LENGTH_SHORT).show();
            // The clicked view stays disabled afterwards, so repeated taps with no entries produce
            // no further toasts.
            v.setEnabled(false);
        }
    }
}
