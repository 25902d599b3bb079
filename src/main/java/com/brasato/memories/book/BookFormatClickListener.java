/*
 * Handles taps in the book format list: the tapped format's size goes into BookState and the theme
 * screen opens next. If the adapter has no item at that position, a short error toast is shown
 * instead.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brasato.memories.book.helpers.BookState;

final class BookFormatClickListener implements AdapterView.OnItemClickListener
{
    final BookFormatActivity formatActivity;
    final BookFormatAdapter formats;

    BookFormatClickListener(BookFormatActivity formatActivity, BookFormatAdapter formats)
    {
        this.formatActivity = formatActivity;
        this.formats = formats;
    }

    @Override
    public final  void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null from getItemAt leaves the size in BookState unchanged and starts no screen, so
        // the user stays on the format list.
        BookFormatData selected = formats.getItemAt(position);

        if (selected != null) {
            BookState.setSize(selected.size);
            formatActivity.startActivity(new Intent(formatActivity.getBaseContext(), BookThemeActivity.class));
        } else {
            Toast toast = Toast.makeText(formatActivity.getBaseContext(), "ERROR!, Book format not set!!! Please tell developer of this problem.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
