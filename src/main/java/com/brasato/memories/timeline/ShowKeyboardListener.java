/*
 * Waits until the comment dialog is on screen before asking the input method manager to open the
 * keyboard for the comment input. This is because the input must be attached and showing for the
 * request to take effect.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.telmero.ui.FrogAutoCompleteTextView;

/** Shows the soft keyboard for the comment input when the dialog appears */
final class ShowKeyboardListener implements DialogInterface.OnShowListener {
    final FullImageScrollerActivity activity;
    final InputMethodManager inputManager;
    final FrogAutoCompleteTextView commentInput;

    ShowKeyboardListener(FullImageScrollerActivity activity, InputMethodManager inputMethodManager, FrogAutoCompleteTextView commentInput) {
        this.activity = activity;
        this.inputManager = inputMethodManager;
        this.commentInput = commentInput;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The request targets the comment input view itself.
        this.inputManager.showSoftInput(this.commentInput, 1);
    }
}
