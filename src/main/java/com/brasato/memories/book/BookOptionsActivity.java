/*
 * Options step of book creation. onCreate shows the current BookState title in a cover-title field
 * in the bold asset font fonts/writing.ttf, and sets up the next button plus three check boxes for
 * comments, location and date taken. Each box starts checked and its BookState flag is set to true
 * right away, so the session matches the screen even if the user never touches them; the listeners
 * carry later changes.
 */
package com.brasato.memories.book;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telmero.ui.FrogButton;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookState;

public class BookOptionsActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.book_options);

        EditText editText = (EditText) findViewById(R.id.coverTitle);
        editText.setText(BookState.getTitle());
        editText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/writing.ttf"), Typeface.BOLD);
        editText.setSingleLine(true);
        editText.setLines(3);
        editText.setHorizontallyScrolling(false);
        // The keyboard's action key shows Done instead of moving to another field.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        FrogButton nextButton = (FrogButton) findViewById(R.id.next);
        nextButton.setOnClickListener(new OptionsNextClickListener(this));

        CheckBox cbComments = (CheckBox) findViewById(R.id.comments);
        cbComments.setChecked(true);
        BookState.setHasComments(true);
        cbComments.setOnCheckedChangeListener(new CommentsCheckedListener(this));

        CheckBox cbLocation = (CheckBox) findViewById(R.id.location);
        cbLocation.setChecked(true);
        BookState.setHasLocation(true);
        cbLocation.setOnCheckedChangeListener(new LocationCheckedListener(this));

        CheckBox cbDateTaken = (CheckBox) findViewById(R.id.dateTaken);
        cbDateTaken.setChecked(true);
        BookState.setHasDate(true);
        cbDateTaken.setOnCheckedChangeListener(new DateCheckedListener(this));

        setupActionBar(false, false, false, true);

        // The 4 is this screen's step number in the create-book sequence.
        actionBar.setTitle(getString(R.string.create_book) + ": 4. " + getString(R.string.select_option));
    }
}
