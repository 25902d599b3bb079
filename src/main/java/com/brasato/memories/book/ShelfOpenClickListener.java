/*
 * Returns to BookShelfSlidingActivity with a CLEAR_FLAG extra set to true. FLAG_ACTIVITY_CLEAR_TOP
 * finishes any activities above an existing instance of it in the task.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

final class ShelfOpenClickListener implements View.OnClickListener {
    final BookGenerateActivity activity;

    ShelfOpenClickListener(BookGenerateActivity bookGenerateActivity) {
        this.activity = bookGenerateActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.getBaseContext(), BookShelfSlidingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CLEAR_FLAG", true);
        this.activity.startActivity(intent);
    }
}
