/*
 * Saves the comment typed in the dialog's input for one photo URI when its callback fires. It
 * dismisses the dialog, writes the input's text to the database through SqlTools, and shows the
 * same text in the activity's comments view.
 */
package com.brasato.memories.timeline;

import android.widget.TextView;

import com.telmero.ui.Callback;
import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class CommentSaveListener implements Callback {

	final DetailsFullActivity activity;
	final TouchDismissDialog dialog;
	final FrogAutoCompleteTextView input;
	final String uri;

	CommentSaveListener(DetailsFullActivity activity,
			TouchDismissDialog dialog, FrogAutoCompleteTextView input, String uri) {
		this.activity = activity;
		this.dialog = dialog;
		this.input = input;
		this.uri = uri;
	}

	@Override
	public void onCallback() {
		dialog.dismiss();
		SqlTools.updateComments(activity.dbAdaptor, input.getText().toString(),
				uri);
		((TextView) activity.findViewById(R.id.comments)).setText(input
				.getText().toString());
	}
}
