package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The device's camera app and media scanner, for the start command and the tests. install() puts
 * a camera app on the device; answer() is the user in that app: a shot writes a JPEG to the file
 * the capture request names (EXTRA_OUTPUT) and returns RESULT_OK, else the camera is cancelled.
 * The Scanner shadow (@Config(shadows = CameraHost.Scanner.class)) reports each scanned file
 * with its media store row's uri, as the scanner does when it is done.
 */
public class CameraHost {

	public static void install() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "device.camera";
		camera.activityInfo.name = "device.camera.Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** Answers the activity's open capture request; returns the photo's file, or null if there is no request or none was taken. */
	public static File answer(Activity activity, boolean shoot) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
			return null;
		}
		File photo = null;
		if (shoot) {
			photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			Thread.sleep(2);
			MediaStoreProvider.folder = photo.getParentFile();
			MediaStoreProvider.addPhoto(photo.getName(), Color.MAGENTA, System.currentTimeMillis(), 0);
		}
		shadowOf(activity).receiveResult(request.intent, shoot ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		return photo;
	}

	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				new Handler(Looper.getMainLooper()).post(() -> {
					Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
							"_data = ?", new String[] { path }, null);
					Uri uri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
					row.close();
					if (callback != null) {
						callback.onScanCompleted(path, uri);
					}
				});
			}
		}
	}
}
