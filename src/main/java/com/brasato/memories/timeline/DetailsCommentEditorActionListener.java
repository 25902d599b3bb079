/*
 * Saves a photo comment when the keyboard's Done action is pressed in the dialog's input. It takes
 * the same steps as CommentSaveListener: it closes the dialog, stores the input's text for the URI
 * given at construction through SqlTools, and copies that text into the activity's comments view.
 * The return value tells the text view whether the action was taken here.
 */
package com.brasato.memories.timeline;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class DetailsCommentEditorActionListener implements TextView.OnEditorActionListener {

	final DetailsFullActivity activity;
	final TouchDismissDialog dialog;
	final FrogAutoCompleteTextView input;
	final String uri;

	DetailsCommentEditorActionListener(DetailsFullActivity activity,
			TouchDismissDialog dialog, FrogAutoCompleteTextView input,
			String uri) {
		this.activity = activity;
		this.dialog = dialog;
		this.input = input;
		this.uri = uri;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only Done saves and consumes the action, and other
		// actions fall through to default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			dialog.dismiss();
			SqlTools.updateComments(activity.dbAdaptor, input.getText()
					.toString(), uri);
			((TextView) activity.findViewById(R.id.comments)).setText(input
					.getText().toString());
			handled = true;
		}
		return handled;
	}

}
