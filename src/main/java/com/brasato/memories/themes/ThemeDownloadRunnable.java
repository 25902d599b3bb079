/*
 * Runs ThemeHelper.downloadLoader on whatever thread executes it and logs any of its checked
 * exceptions under THEME_GRID. After that it always posts the activity's refreshRunnable to the
 * activity's handler, whether the download succeeded, failed or found no network.
 */
package com.brasato.memories.themes;

import android.util.Log;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

//class for downloading the loader file in a new thread via a runnable
final class ThemeDownloadRunnable implements Runnable {
	final ThemeOverviewActivity activity;

	ThemeDownloadRunnable(ThemeOverviewActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			ThemeHelper.downloadLoader(activity.getBaseContext());
		}catch (IOException e) {
			Log.e("THEME_GRID",e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("THEME_GRID",e.getMessage());
		} catch (SAXException e) {
			Log.e("THEME_GRID",e.getMessage());
		} catch (XmlPullParserException e) {
			Log.e("THEME_GRID",e.getMessage());
		}
		activity.handler.post(activity.refreshRunnable);
	}
}
