/*
 * Shows a short "posting..." toast when the post button is clicked; the activity is kept only to
 * supply the toast's context.
 */
package com.brasato.memories.facebook;

import android.view.View;
import android.widget.Toast;

final class PostButtonClickListener implements View.OnClickListener {
    final FacebookPostActivity activity;

    PostButtonClickListener(FacebookPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity.getBaseContext(), "posting...",
                Toast.LENGTH_SHORT).show();
    }
}
