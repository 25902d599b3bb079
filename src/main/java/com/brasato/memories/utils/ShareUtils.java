package com.brasato.memories.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brasato.memories.R;

import java.io.File;

/**
 * Sends a book or a photo with the device's share apps.
 */
public final class ShareUtils {

	/** Sends the flip book archive at bookname (a full path) to the addresses; request 8333329. */
	public static void shareBook(Activity activity, String bookname, String[] emails) {
		sendBook(activity, bookname, "application/zip", emails, 8333329);
	}

	/** Sends the PDF book at path to the addresses; request 8332889. */
	public static void shareBookFile(Activity activity, String path, String[] emails) {
		sendBook(activity, path, "application/pdf", emails, 8332889);
	}

	/** Offers the photo file at path to the apps that take an image. */
	public static void shareImage(Activity activity, String path) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
	}

	/** The share screens close on RESULT_OK of either request code. */
	private static void sendBook(Activity activity, String path, String type, String[] emails, int requestCode) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(type);
		share.putExtra(Intent.EXTRA_EMAIL, emails);
		share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_title_pdf));
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.email_content_pdf));
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(Intent.createChooser(share, activity.getString(R.string.share)), requestCode);
	}
}
