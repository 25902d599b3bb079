/*
 * When the dialog it is attached to is cancelled, it calls cancel on the activity given at
 * construction and ignores the dialog argument.
 */
package com.brasato.memories.themes;

import android.content.DialogInterface;

//forwards the dialog cancel to the activity
final class ThemeDetailCancelListener implements DialogInterface.OnCancelListener {
	final ThemeDetailActivity activity;

	ThemeDetailCancelListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.cancel();
	}
}
