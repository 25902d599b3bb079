/*
 * Opens the soft keyboard on the given input view as soon as the dialog this listener is attached
 * to is shown.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.telmero.ui.FrogAutoCompleteTextView;

final class SoftInputShowListener implements android.content.DialogInterface.OnShowListener {

	final DetailsFullActivity activity;
	final InputMethodManager inputManager;
	final FrogAutoCompleteTextView input;

	SoftInputShowListener(DetailsFullActivity activity,
			InputMethodManager inputManager, FrogAutoCompleteTextView input) {
		this.activity = activity;
		this.inputManager = inputManager;
		this.input = input;
	}

	@Override
	public void onShow(DialogInterface arg0) {
		inputManager.showSoftInput(input, 1);
	}

}
