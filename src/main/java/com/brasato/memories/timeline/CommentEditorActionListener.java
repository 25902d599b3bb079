/*
 * Saves the comment typed into the comment dialog when the keyboard's Done action fires: it closes
 * the dialog, writes the input text to the database for the image path, and copies the same text
 * into the activity's comments label.
 */
package com.brasato.memories.timeline;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {
    final FullImageScrollerActivity activity;
    final TouchDismissDialog dialog;
    final FrogAutoCompleteTextView commentInput;
    final String imagePath;

    CommentEditorActionListener(FullImageScrollerActivity activity, TouchDismissDialog dialog, FrogAutoCompleteTextView commentInput, String imagePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.imagePath = imagePath;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action saves. For any other action id it returns false, so the text view
        // applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.dialog.dismiss();
            // The text is read from the input twice, once for the database and once for the label.
            // Both reads happen on the same call, so they see the same text.
            SqlTools.updateComments(this.activity.database, this.commentInput.getText().toString(), this.imagePath);
            ((TextView) this.activity.findViewById(R.id.comments)).setText(this.commentInput.getText().toString());
            handled = true;
        }
        return handled;
    }
}
