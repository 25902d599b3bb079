/*
 * Starts book generation on click: makes the generate button unclickable, enables the cancel
 * button, then creates a generation task, stores it on the activity and runs it.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.Button;

import com.brasato.memories.R;

final class BookGenerateClickListener implements View.OnClickListener {
	

    final BookGenerateVirtualActivity activity;
    final Button button;   
    
    BookGenerateClickListener(BookGenerateVirtualActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public final void onClick(View view) {
		button.setClickable(false);
		activity.findViewById(R.id.btnCancel).setEnabled(true);	
		// Stored on the activity before execute, so the activity already holds the task when it
		// starts running.
		activity.task = new BookGenerateTask(activity);
		activity.task.execute(new Void[0]);
	}
}
