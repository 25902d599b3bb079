/*
 * View holder for one book format row. The constructor looks up the title, description and image
 * views once, and bind copies a BookFormatData's title, subtitle and cover into them.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.R;

final class BookFormatHolder {
    private TextView title;
    private TextView description;
    private ImageView image;
    final BookFormatActivity activity;

    BookFormatHolder(BookFormatActivity bookFormatActivity, View view) {
        this.activity = bookFormatActivity;
        this.title = (TextView) view.findViewById(R.id.title);
        this.description = (TextView) view.findViewById(R.id.description);
        this.image = (ImageView) view.findViewById(R.id.image);
    }

    final void bind(BookFormatData bookFormatData) {
        // A null item leaves the row showing whatever was bound before.
        if (bookFormatData != null) {
            this.title.setText(bookFormatData.title);
            this.description.setText(bookFormatData.subtitle);
            this.image.setImageDrawable(bookFormatData.cover);
        }
    }
}
