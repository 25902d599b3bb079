/*
 * Opens the generated PDF when clicked. Any exception from openPdf is caught and reported as a
 * long pdf_error toast instead of propagating.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.Toast;

import com.brasato.memories.R;

final class PdfGenerateClickListener implements View.OnClickListener {
    final BookGenerateActivity activity;

    PdfGenerateClickListener(BookGenerateActivity bookGenerateActivity) {
        this.activity = bookGenerateActivity;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.activity.openPdf();
        } catch (Exception e) {
            Toast.makeText(this.activity.getBaseContext(), this.activity
                    .getString(R.string.pdf_error), Toast.LENGTH_LONG).show();
        }
    }
}
