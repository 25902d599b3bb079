package com.brasato.memories.themes;

import android.os.Message;

//class for synchronous install of a single theme (runs in new thread)
final class ThemeItemInstallRunnable implements Runnable {
	final ThemeDetailActivity activity;
	final int index;

	ThemeItemInstallRunnable(ThemeDetailActivity activity2, int i) {
		activity = activity2;
		index = i;
	}

	public final void run() {
		boolean done = activity.downloadTheme(index);
		Message msg = new Message();
		msg.arg1 = done ? 1 : 0;
		activity.updateHandler.sendMessage(msg);
	}
}
