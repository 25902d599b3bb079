/*
 * When the dialog it listens to is cancelled, it calls cancel on the stored ThemeDetailActivity
 * and ignores the dialog argument.
 */
package com.brasato.memories.themes;

import android.content.DialogInterface;

final class ThemeDetailDismissCancelListener implements DialogInterface.OnCancelListener {
	final ThemeDetailActivity activity;

	ThemeDetailDismissCancelListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.cancel();
	}
}
