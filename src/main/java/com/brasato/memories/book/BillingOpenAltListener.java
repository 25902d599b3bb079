/*
 * Opens BillingActivity from the book generation screen when its view is clicked. The intent is
 * built on the activity's base context and started through the activity itself.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.billing.BillingActivity;

final class BillingOpenAltListener implements View.OnClickListener {
    final BookGenerateActivity activity;

    BillingOpenAltListener(BookGenerateActivity bookGenerateActivity) {
        this.activity = bookGenerateActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.getBaseContext(),
                BillingActivity.class);
        this.activity.startActivity(intent);
    }
}
