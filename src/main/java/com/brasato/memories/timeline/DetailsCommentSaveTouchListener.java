/*
 * Drives the save button of the comment dialog. A press shows the round pressed background and
 * notifies the activity. A lift or cancel restores the background, dismisses the dialog, saves the
 * input text as the comment for the stored URI, shows it in the activity's comments view and hides
 * the soft keyboard.
 */
package com.brasato.memories.timeline;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class DetailsCommentSaveTouchListener implements android.view.View.OnTouchListener {
	final DetailsFullActivity activity;
	final TouchDismissDialog dialog;
	final FrogAutoCompleteTextView input;
	final String uri;
	final InputMethodManager inputManager;

	DetailsCommentSaveTouchListener(DetailsFullActivity activity,
			TouchDismissDialog dialog, FrogAutoCompleteTextView input,
			String uri, InputMethodManager inputManager) {
		this.activity = activity;
		this.dialog = dialog;
		this.input = input;
		this.uri = uri;
		this.inputManager = inputManager;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button_pressed));
			activity.onButtonPressed();
		}
		// A cancelled touch saves and closes just as a completed tap does.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.round_button));
			dialog.dismiss();
			SqlTools.updateComments(activity.dbAdaptor, input.getText()
					.toString(), uri);
			((TextView) activity.findViewById(R.id.comments))
					.setText(input.getText().toString());
			// The input's window token identifies the window the keyboard serves. Flags of 0 hide
			// the keyboard even when the user opened it explicitly.
			inputManager.hideSoftInputFromWindow(
					input.getWindowToken(), 0);
		}
		return false;
	}
}
