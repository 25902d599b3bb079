/*
 * Opens ContactOverviewActivity for the generated book. It passes the activity's file name, the
 * fixed type "PDF" and the id of the theme currently held in BookState as extras.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.groups.ContactOverviewActivity;

final class ContactOverviewClickListener implements View.OnClickListener {
    final BookGenerateActivity activity;

    ContactOverviewClickListener(BookGenerateActivity bookGenerateActivity) {
        this.activity = bookGenerateActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent =
                new Intent(this.activity.getBaseContext(), ContactOverviewActivity.class);
        // Extra keys are case-sensitive, so these mixed-case names must match the receiver's keys
        // exactly.
        intent.putExtra("bookname", this.activity.fileName);
        intent.putExtra("booktype", "PDF");
        intent.putExtra("BOOKTHEME", BookState.getTheme().id);
        this.activity.startActivity(intent);
    }
}
