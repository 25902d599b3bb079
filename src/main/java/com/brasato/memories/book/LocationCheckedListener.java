package com.brasato.memories.book;

import android.widget.CompoundButton;

import com.brasato.memories.book.helpers.BookState;

final class LocationCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final BookOptionsActivity activity;

    LocationCheckedListener(BookOptionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // While this is set, BookGenerateTask appends each entry's language to the side text.
        BookState.setHasLocation(isChecked);
    }
}
