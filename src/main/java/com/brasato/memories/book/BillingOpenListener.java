/*
 * Click handler on the book generation screen that launches BillingActivity with no extras, using
 * an intent built on the activity's base context.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.billing.BillingActivity;

final class BillingOpenListener implements View.OnClickListener {
    final BookGenerateActivity activity;

    BillingOpenListener(BookGenerateActivity bookGenerateActivity) {
        this.activity = bookGenerateActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity
                .getBaseContext(), BillingActivity.class);
        this.activity.startActivity(intent);
    }
}
