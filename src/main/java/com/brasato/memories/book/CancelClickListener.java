/*
 * Cancels the activity's generation task when clicked, allowing it to be interrupted if it is
 * running, and leaves the cancel button clickable afterwards.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.Button;

final class CancelClickListener implements View.OnClickListener
{
    final BookGenerateVirtualActivity activity;
    final Button cancelButton;

    CancelClickListener(BookGenerateVirtualActivity activity, Button cancelButton)
    {
        this.activity = activity;
        this.cancelButton = cancelButton;
    }

    @Override
    public final  void onClick(View v)
    {
        activity.task.cancel(true);
        cancelButton.setClickable(true);
    }
}
