/*
 * Click handler for the PDF preview image. It opens the PDF through the activity only when the
 * preview shows something other than the empty_frog placeholder, and reports failures with a short
 * pdf_error toast.
 */
package com.brasato.memories.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brasato.memories.R;

final class PdfPreviewClickListener implements View.OnClickListener {
    final ImageView preview;
    final BookGenerateActivity activity;

    PdfPreviewClickListener(BookGenerateActivity bookGenerateActivity, ImageView imageView) {
        this.activity = bookGenerateActivity;
        this.preview = imageView;
    }

    @Override
    public final void onClick(View v) {
        // Drawables of one resource share their constant state, so this tells the placeholder.
        if (this.preview.getDrawable().getConstantState() != this.activity.getResources().getDrawable(
                R.drawable.empty_frog).getConstantState()) {
            // While the placeholder is shown, a tap does nothing, not even a toast.
            try {
                this.activity.openPdf();
            } catch (Exception e) {
                Toast.makeText(this.activity.getBaseContext(), this.activity
                        .getString(R.string.pdf_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
