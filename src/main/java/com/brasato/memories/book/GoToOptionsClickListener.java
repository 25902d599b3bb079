/*
 * Opens the book options screen when the view it is attached to is clicked; nothing is saved or
 * checked first.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

final class GoToOptionsClickListener implements View.OnClickListener
{
    final BookPhotoOptionsActivity activity;

    GoToOptionsClickListener(BookPhotoOptionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final  void onClick(View v)
    {
        activity.startActivity(new Intent(activity.getBaseContext(), BookOptionsActivity.class));
    }
}
