/*
 * Performs the comment-dialog save through the UI library's Callback: it closes the dialog, stores
 * the input text for the image path, and shows that text in the comments label.
 */
package com.brasato.memories.timeline;

import android.widget.TextView;

import com.telmero.ui.Callback;
import com.telmero.ui.FrogAutoCompleteTextView;
import com.telmero.ui.TouchDismissDialog;
import com.brasato.memories.R;
import com.brasato.memories.database.SqlTools;

final class CommentSaveCallback implements Callback {
    final FullImageScrollerActivity activity;
    final TouchDismissDialog dialog;
    final FrogAutoCompleteTextView commentInput;
    final String imagePath;

    CommentSaveCallback(FullImageScrollerActivity activity, TouchDismissDialog dialog, FrogAutoCompleteTextView commentInput, String imagePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.commentInput = commentInput;
        this.imagePath = imagePath;
    }

    @Override
    public final void onCallback() {
        // The dialog closes before the database write. If the update throws, the dialog stays
        // closed and the label keeps its old text.
        this.dialog.dismiss();
        SqlTools.updateComments(this.activity.database, this.commentInput.getText().toString(), this.imagePath);
        ((TextView) this.activity.findViewById(R.id.comments)).setText(this.commentInput.getText().toString());
    }
}
