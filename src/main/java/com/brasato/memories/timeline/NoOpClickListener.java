/*
 * Serves as a dialog button listener whose click handler does nothing, for buttons that need no
 * action of their own.
 */
package com.brasato.memories.timeline;

import android.content.DialogInterface;

/** Does nothing ! */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    final FullImageScrollerActivity activity;

    NoOpClickListener(FullImageScrollerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { /* noop */ }
}
