/*
 * Handles a download-result message on the Handler's thread. It dismisses the activity's progress
 * dialog. When arg1 is 1 it shows a completion toast and rebuilds the grid with a fresh
 * ThemeGridAdapter; any other value shows a network-error toast.
 */
package com.brasato.memories.themes;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.brasato.memories.R;

final class ThemeDownloadHandler extends Handler {
	final ThemeDetailActivity activity;

	ThemeDownloadHandler(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		// With no progress dialog the message is dropped entirely, with no toast and no grid
		// refresh.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			if (msg.arg1 == 1) {
				Toast.makeText(activity.getBaseContext(), activity.getString(R.string.download_complete),
						Toast.LENGTH_SHORT).show();
				((ListView) activity.findViewById(R.id.gridview))
						.setAdapter(new ThemeGridAdapter(activity));
			} else {
				Toast.makeText(activity.getBaseContext(), activity.getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
