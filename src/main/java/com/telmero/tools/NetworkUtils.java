package com.telmero.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Network helpers.
 */
public final class NetworkUtils {

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** GETs the url; null when the server cannot be reached. */
	public static HttpResponse executeHttpGet(String url) {
		try {
			return new DefaultHttpClient().execute(new HttpGet(url));
		} catch (IOException e) {
			Log.w("NetworkUtils", "GET " + url + " failed: " + e.getMessage());
			return null;
		}
	}
}
