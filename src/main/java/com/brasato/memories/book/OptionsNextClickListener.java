/*
 * Saves the typed cover title into BookState and then opens the book format screen.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookState;

final class OptionsNextClickListener implements View.OnClickListener
{
    final BookOptionsActivity activity;

    OptionsNextClickListener(BookOptionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        EditText editText = (EditText) activity.findViewById(R.id.coverTitle);
        // The title is read at click time, so edits made afterwards are saved only by clicking
        // again.
        BookState.setTitle(editText.getText().toString());

        activity.startActivity(new Intent(activity.getBaseContext(), BookFormatActivity.class));
    }
}
