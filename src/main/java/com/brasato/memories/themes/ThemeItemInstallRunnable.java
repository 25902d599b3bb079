package com.brasato.memories.themes;

import android.os.Message;

//class for synchronous install of a single theme (runs in new thread)
final class ThemeItemInstallRunnable implements Runnable {
	final ThemeDetailActivity activity;
	final int index;

	ThemeItemInstallRunnable(ThemeDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void run() {
		boolean done = activity.downloadTheme(index);
		Message msg = new Message();
		msg.arg1 = done ? 1 : 0;
		activity.updateHandler.sendMessage(msg);
	}
}
