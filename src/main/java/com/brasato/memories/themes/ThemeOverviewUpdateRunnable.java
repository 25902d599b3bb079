/*
 * When a progress dialog exists, it dismisses it and then looks for themes/loader.xml under the
 * app's external files directory. If the file is absent it shows the failure text in the network
 * view; otherwise it calls loadGroups. Without a dialog, nothing happens.
 */
package com.brasato.memories.themes;

import android.view.View;
import android.widget.TextView;

import com.brasato.memories.R;

import java.io.File;

final class ThemeOverviewUpdateRunnable implements Runnable {
	final ThemeOverviewActivity activity;

	ThemeOverviewUpdateRunnable(ThemeOverviewActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			//handle error when not network connection
			String filename = new StringBuilder(String.valueOf(activity.getBaseContext().getExternalFilesDir(null))).append("/themes/loader.xml").toString();
			File docFile = new File(filename);
			// ThemeHelper writes this file only after a download passes its size check, and an
			// older cached copy also counts as ready.
			boolean isReady = docFile.exists();
			if(!isReady){
				TextView networkText = (TextView) activity.findViewById(R.id.network);
				networkText.setText(activity.getString(R.string.download_themes_failed));
				networkText.setVisibility(View.VISIBLE);
			}else{
				activity.loadGroups();
			}
		}
	}
}
