/*
 * Runs a repeating photo capture for one tag. It gives the system camera a file path in the public
 * DCIM/Camera folder. When a photo comes back, it asks the media scanner to index that file and
 * then opens the camera again. ScanCompletedListener does the database work after the scan,
 * reading tagId, captureTimestamp and imageProjection from this activity. A cancelled capture ends
 * the activity, and the directory, file name, tag and start time are kept in the saved instance
 * state.
 */
package com.brasato.memories.widget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

import java.io.File;
import java.util.List;

public class CameraCaptureActivity extends BaseActivity
{
	/**
	 * Tag that new photos are linked to; it stays 0 when the launching intent has no TAG_ID extra.
	 */
	long tagId = 0;
	/**
	 * Millisecond time taken just before the camera opens; ScanCompletedListener copies it and
	 * then accepts only images whose DATE_TAKEN is later.
	 */
	long captureTimestamp;
	private String imageDirectory;
	private String imageName;
	/**
	 * Media store columns that ScanCompletedListener reads from each matching image row.
	 */
	final String[] imageProjection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
		MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.MIME_TYPE,
		MediaStore.Images.Media.DATE_TAKEN };

	private final String sortOrder = MediaStore.Images.Media._ID + " DESC";

	private void startCameraCapture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The current millisecond time names the file, so each capture writes a new file; a value
		// of 1234 gives 1234.jpg.
		imageName = "" + System.currentTimeMillis();
		File captureFile = new File(imageDirectory, imageName + ".jpg");
		Uri fileUri = Uri.fromFile(captureFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		captureTimestamp = System.currentTimeMillis();
		Log.d("CAMERA_CAPTURE", "start to capture new image using uri = " + fileUri.toString());

		final PackageManager packageManager = getBaseContext().getPackageManager();
		final Intent queryIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Asks the package manager for any activity that answers ACTION_IMAGE_CAPTURE; an empty
		// list sends the user a toast and closes the screen.
		List<ResolveInfo> list = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean isIntentSafe = list.size() > 0;

		if (isIntentSafe)
		{
			// onActivityResult handles only results that carry this same request code.
			startActivityForResult(intent, 839401092);
		}
		else
		{
			Toast.makeText(getBaseContext(), "No Camera Available on this device", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	String message = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("CAMERA_CAPTURE", "requestCode=" + requestCode + " resultCode=" + resultCode);

		// A cancelled capture, for example backing out of the camera, closes this screen.
		if (resultCode == RESULT_CANCELED)
		{
			finish();
		}

		// NOTE: If you use any data from the activity cancel result must be
		// checked before use!
		if (resultCode == RESULT_OK && requestCode == 839401092)
		{
			message = "";
			if (data != null && data.getExtras() != null)
			{
				// CAPTURE_TIME is read only for logging; a missing key gives 0.
				long timeOfCapture = data.getExtras().getLong("CAPTURE_TIME");
				Log.d("CAMERA_CAPTURE", "CAPTURE TIME IS = " + timeOfCapture);
			}
			// Path of the image the camera was asked to write
			String filename = imageDirectory + File.separator + imageName + ".jpg";
			Log.d("CAMERA_CAPTURE", "Filename is " + filename);
			// The listener must be built before startCameraCapture below, because its constructor
			// copies captureTimestamp and the next capture overwrites it; filename is built before
			// imageName changes for the same reason.
			final MediaScannerConnection.OnScanCompletedListener listener = new ScanCompletedListener(this);
			MediaScannerConnection.scanFile(this, new String[] { filename }, null, listener);

			// Opens the camera again right away, so several photos can be taken for the same tag
			// in a row.
			startCameraCapture();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_camera_capture);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			tagId = extras.getLong("TAG_ID", 0);
		}

		Log.d("CAMERA_CAPTURE", "TAGID=" + tagId);
		// The tag's name is shown only when a positive tag id came in.
		if (tagId > 0)
		{
			DBAdaptor dbAdaptor = new DBAdaptor(this);
			dbAdaptor.open();
			Tag tag = SqlTools.getTag(dbAdaptor, tagId);
			dbAdaptor.close();
			TextView tagName = (TextView) this.findViewById(R.id.tag);
			tagName.setText(tag.name);
		}

		// set location of where images will be captured
		imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
		File file = new File(imageDirectory);
		if (!file.exists())
		{
			// Creates the folder so the camera app has somewhere to write the file.
			file.mkdirs();
		}
		// A recreated activity (the camera app still in front) waits for that camera's result.
		if (icicle == null)
		{
			startCameraCapture();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// These keys must match the ones written in onSaveInstanceState.
		tagId = savedInstanceState.getLong("tagID");
		captureTimestamp = savedInstanceState.getLong("captureTimestamp");
		imageDirectory = savedInstanceState.getString("imagePath");
		imageName = savedInstanceState.getString("imageName");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("tagID", tagId);
		outState.putLong("captureTimestamp", captureTimestamp);
		outState.putString("imagePath", imageDirectory);
		outState.putString("imageName", imageName);
		super.onSaveInstanceState(outState);
	}
}
