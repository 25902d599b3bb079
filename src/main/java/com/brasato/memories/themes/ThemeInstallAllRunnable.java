/*
 * Downloads the activity's themes by index on its own thread, signalling statusHandler after each
 * one. It stops at the first failure or once cancelled is set, then sends arg1 0 only after a
 * failure; an empty list or a cancellation sends 1.
 */
package com.brasato.memories.themes;

import android.os.Message;

//class for synchronous install of all themes (runs in new thread)
final class ThemeInstallAllRunnable implements Runnable {
	final ThemeDetailActivity activity;

	ThemeInstallAllRunnable(ThemeDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean done = true;
		for (int i = 0; i < activity.themes.size() && done && !activity.cancelled; i++) {
			done = activity.downloadTheme(i);
			activity.statusHandler.sendMessage(new Message());
		}
		Message msg = new Message();
		msg.arg1 = done ? 1 : 0;
		activity.updateHandler.sendMessage(msg);
	}
}
