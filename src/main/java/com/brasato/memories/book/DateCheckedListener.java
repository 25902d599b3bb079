/*
 * Keeps BookState's date option in step with a check box; while it is set, BookGenerateTask looks
 * up each photo's date taken and prints it beside the page.
 */
package com.brasato.memories.book;

import android.widget.CompoundButton;

import com.brasato.memories.book.helpers.BookState;

final class DateCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final BookOptionsActivity activity;

    DateCheckedListener(BookOptionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        BookState.setHasDate(isChecked);
    }
}
