package com.brasato.memories.book;

import android.widget.CompoundButton;

import com.brasato.memories.book.helpers.BookState;

final class CommentsCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final BookOptionsActivity activity;

    CommentsCheckedListener(BookOptionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // BookGenerateTask uses an entry's description as caption only while this is set.
        BookState.setHasComments(isChecked);
    }
}
