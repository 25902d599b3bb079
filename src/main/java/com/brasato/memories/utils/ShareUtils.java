package com.brasato.memories.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands photos and books to the apps that can send them.
 */
public final class ShareUtils {

	/** Offers the photo file at path to every app that takes an image (a send intent). */
	public static void shareImage(Activity activity, String path) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(share, null));
	}
}
