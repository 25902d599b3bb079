/*
 * Runs the tag widget's configuration activity, the MediumWidget provider and
 * CameraCaptureActivity under Robolectric. Each test starts with two tags in the app database and
 * a media store provider that serves the JPEG files of DCIM/Camera. The scanner shadow from
 * CameraHost answers scan requests on the main looper, so tests idle the looper before they look
 * at stored entries. Widget tags are read and written in the "lib_widget_preferences" file under
 * the key PREF_WIDGET_TAG_ID followed by the widget id.
 */
package com.brasato.memories.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.billing.BillingActivity;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

import net.robotmedia.billing.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.CameraHost;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraHost.Scanner.class)
public class WidgetTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The shadow widget manager creates widgets for the tests and returns the views their provider
	 * last set.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
	private long garden, holiday;

	@Before
	public void tagsAndPhotos() throws Exception {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		// Holiday is inserted before Garden. The configure test relies on this to show that the
		// list is not in insertion order.
		holiday = SqlTools.insertTag(db, "Holiday");
		garden = SqlTools.insertTag(db, "Garden");
		db.close();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MediaStoreProvider.folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
	}

	/**
	 * setup() takes the activity through create, start and resume. Because the intent carries the
	 * widget id, the activity knows which widget it configures.
	 */
	private WidgetTagConfigure configure(int widgetId) {
		return Robolectric.buildActivity(WidgetTagConfigure.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
	}

	private String storedTag(int widgetId) {
		// A widget with no stored tag gives the string "null", since String.valueOf is applied to
		// the missing map value. The assertions compare against that string.
		return String.valueOf(context.getSharedPreferences("lib_widget_preferences", 0).getAll().get("PREF_WIDGET_TAG_ID" + widgetId));
	}

	private String widgetText(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.textTag)).getText().toString();
	}

	@Test
	public void configuringNeedsTheCorePurchaseThenStoresTheTappedTag() {
		int widgetId = widgets.createWidget(MediumWidget.class, R.layout.widget_medium_widget);
		WidgetTagConfigure unpaid = configure(widgetId);
		// Before the core purchase, the activity cancels and finishes at once, starts
		// BillingActivity, and stores no tag.
		assertTrue(unpaid.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
		Intent billing = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
		assertEquals("null", storedTag(widgetId));

		a_2.purchaseForTest(Robolectric.buildActivity(BillingActivity.class, billing).setup().get(), "com.brasato.memories.core2");
		// Idling the main looper runs whatever the purchase queued before the activity is
		// configured again.
		shadowOf(Looper.getMainLooper()).idle();
		WidgetTagConfigure paid = configure(widgetId);
		assertFalse(paid.isFinishing());
		ListView list = (ListView) paid.findViewById(R.id.list);
		// Both tags are listed. Garden is at position 0 even though Holiday was inserted first.
		assertEquals(2, list.getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("Garden", row.getText().toString());
		// Tapping Garden stores its id for this widget, finishes with RESULT_OK and the widget id,
		// and sets the widget's tag text to Garden.
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(String.valueOf(garden), storedTag(widgetId));
		assertTrue(paid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		assertEquals(widgetId, shadowOf(paid).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals("Garden", widgetText(widgetId));
	}

	@Test
	public void eachWidgetShowsItsTagAndOpensItsCameraLoop() {
		int first = widgets.createWidget(MediumWidget.class, R.layout.widget_medium_widget);
		int second = widgets.createWidget(MediumWidget.class, R.layout.widget_medium_widget);
		// commit() writes both keys synchronously, so they are already there when the update
		// broadcast is handled.
		context.getSharedPreferences("lib_widget_preferences", 0).edit().putLong("PREF_WIDGET_TAG_ID" + first, holiday)
				.putLong("PREF_WIDGET_TAG_ID" + second, garden).commit();
		// The app's update broadcast makes the provider redraw every widget, each with the title
		// of its own stored tag.
		context.sendBroadcast(new Intent("com.brasato.memories.INTENT_WIDGET_UPDATE_ACTION"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Holiday", widgetText(first));
		assertEquals("Garden", widgetText(second));

		// The camera button of the first widget starts CameraCaptureActivity with that widget's
		// tag, Holiday, in TAG_ID. The launch button starts StartActivity.
		widgets.getViewFor(first).findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CameraCaptureActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(holiday, camera.getLongExtra("TAG_ID", 0));
		widgets.getViewFor(first).findViewById(R.id.launchApp).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// Deleting the first widget removes only its own key. The second widget's key is then the
		// only one left in the file.
		widgets.getAppWidgetProviderFor(first).onDeleted(context, new int[] { first });
		assertEquals("null", storedTag(first));
		assertEquals("[PREF_WIDGET_TAG_ID" + second + "]", context.getSharedPreferences("lib_widget_preferences", 0).getAll().keySet().toString());
	}

	/** Entries of the tag's photos: "image id:path". */
	private String entries(long tagId) {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		// Joins the photo entries to the tag links, keeping only the rows linked to tagId. The
		// result is written as space-separated "id:path" pairs, and an empty string means there
		// are none.
		Cursor c = db.rawQuery("select e.IMAGE_ID, e.IMAGE_URI from tbl_entry e join tbl_tags_link l on l.ENTRY_ID = e.ID where l.TAGS_ID = " + tagId);
		String rows = "";
		while (c.moveToNext()) {
			rows += c.getLong(0) + ":" + c.getString(1) + " ";
		}
		c.close();
		db.close();
		return rows.trim();
	}

	/**
	 * Looks up the media store row whose _data is the photo's path. The row must exist, because
	 * moveToFirst is not checked.
	 */
	private static long mediaId(File photo) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data = ?", new String[] { photo.getPath() }, null);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	@Test
	public void cameraLoopTagsEachNewPhotoUntilCancelled() throws Exception {
		// Installs a camera app that resolves ACTION_IMAGE_CAPTURE, so the activity's capture
		// request can be answered.
		CameraHost.install();
		CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class,
				new Intent(context, CameraCaptureActivity.class).putExtra("TAG_ID", garden)).setup().get();
		assertEquals("Garden", ((TextView) activity.findViewById(R.id.tag)).getText().toString());

		// A shot writes a JPEG to the file named in the request's EXTRA_OUTPUT, which lies in
		// public DCIM/Camera, and then returns RESULT_OK.
		File first = CameraHost.answer(activity, true);
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), first.getParentFile());
		// Idling lets the scanner callback run, so the photo is recorded under Garden and the next
		// capture request is opened.
		shadowOf(Looper.getMainLooper()).idle();
		File second = CameraHost.answer(activity, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Each photo appears once, with its media store id, under Garden only. Holiday stays
		// empty.
		assertEquals(mediaId(first) + ":" + first + " " + mediaId(second) + ":" + second, entries(garden));
		assertEquals("", entries(holiday));

		assertFalse(activity.isFinishing());
		// Cancelling the camera returns no file and ends the loop by finishing the activity.
		assertNull(CameraHost.answer(activity, false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedWhileTheCameraIsInFrontAsksNoSecondPhoto() {
		CameraHost.install();
		ActivityController<CameraCaptureActivity> controller = Robolectric.buildActivity(CameraCaptureActivity.class,
				new Intent(context, CameraCaptureActivity.class).putExtra("TAG_ID", garden)).setup();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
		// After recreation, the capture request that is already open is not sent again.
		controller.recreate();
		assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
	}

	@Test
	public void aShotWithoutNewPhotoRecordsNothingAndAsksAgain() {
		CameraHost.install();
		CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class,
				new Intent(context, CameraCaptureActivity.class).putExtra("TAG_ID", garden)).setup().get();
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// RESULT_OK with no file written records no entry, and the activity opens a new capture
		// request.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", entries(garden));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void withoutCameraAppTheLoopEnds() {
		// No camera app is installed in this test, so the activity shows a toast and finishes.
		CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
		assertEquals("No Camera Available on this device", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
