package com.brasato.memories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasato.memories.stubs.ContactsStubProvider;
import com.brasato.memories.themes.ThemeHelper;
import com.brasato.memories.widget.MediumWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import host.CameraHost;
import host.MediaStoreProvider;
import themeserver.ThemeServer;

/**
 * The app's host here: starts the launcher screen as the launcher intent does, presses the views
 * named in -Dclick (id names, comma separated, one screen after another) and prints each screen.
 * Run: mvn -q test -Dtest=RunApp [-Dclick=timeline]
 * With -Dwidget the home screen adds the app's widget instead and starts its configuration; once
 * that ends with RESULT_OK the widget is the screen. While the camera app is in front, "shutter"
 * takes a photo and "cancel" leaves it. A name that no view's id has presses the view that shows
 * it as text (a list row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraHost.Scanner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// The device's storage, mounted as on a phone, and its photos: a few JPEG files served by the
		// media store stand-in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MediaStoreProvider.folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		MediaStoreProvider.addPhoto("beach.jpg", Color.BLUE, now - 3600 * 1000, 0);
		MediaStoreProvider.addPhoto("dunes.jpg", Color.YELLOW, now - 2 * 3600 * 1000, 90);
		MediaStoreProvider.addPhoto("forest.jpg", Color.GREEN, now - 2 * day, 0);
		Calendar newYear = Calendar.getInstance();
		newYear.set(newYear.get(Calendar.YEAR) - 1, Calendar.JANUARY, 10, 12, 0);
		MediaStoreProvider.addPhoto("party.jpg", Color.RED, newYear.getTimeInMillis(), 0);
		newYear.add(Calendar.YEAR, -1);
		MediaStoreProvider.addPhoto("snow.jpg", Color.WHITE, newYear.getTimeInMillis(), 180);
		ContactsStubProvider contacts = Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
		long family = contacts.addGroup("Family");
		contacts.addToGroup(contacts.addContact("Anna Berg", "anna@example.org", "anna.berg@example.com"), family);
		contacts.addToGroup(contacts.addContact("Lea Fox", "lea@example.net"), contacts.addGroup("Choir"));
		contacts.addToGroup(contacts.addContact("Tom Berg"), contacts.addGroup("Neighbours"));
		// the theme server on this machine
		ThemeServer themes = ThemeServer.start();
		ThemeHelper.themeServer = themes.url();
		ThemeHelper.previewServer = themes.url();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		// the device's camera app and media scanner; the home screen's widget
		CameraHost.install();
		int widgetId = 0;
		if (System.getProperty("widget") != null) {
			widgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(MediumWidget.class, R.layout.widget_medium_widget);
			launch = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
			found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
			launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		}
		follow(launch, widgetId);
		for (String name : System.getProperty("click", "").split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			if (camera) {
				File photo = CameraHost.answer(screen, name.equals("shutter"));
				System.out.println("== camera app: " + (photo == null ? "cancelled" : "photo " + photo.getName()));
				settle();
			} else {
				int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
				View view = id == 0 ? null : shown.findViewById(id);
				view = view == null ? find(shown, name) : view;
				System.out.println("== click " + name + (view == null ? ": no such view" : ""));
				if (view == null) {
					break;
				}
				View row = view;
				while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
					row = (View) row.getParent();
				}
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
				settle();
			}
			follow(null, widgetId);
		}
		// the screen's background work ends before the theme server does
		for (long end = System.currentTimeMillis() + 20000; working() && System.currentTimeMillis() < end; ) {
			settle();
		}
		themes.stop();
	}

	private Activity screen;
	private final Deque<Activity> screens = new ArrayDeque<Activity>();
	private View shown;
	private boolean camera;

	/**
	 * Brings each screen started since the last step to the front (the first one given), or the
	 * camera app, or the widget once its configuration ended with RESULT_OK, or the screen below a
	 * finished one, and prints it.
	 */
	private void follow(Intent next, int widgetId) throws Exception {
		next = next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		boolean moved = false;
		while (next != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
			screens.push(screen = start(next));
			shown = screen.getWindow().getDecorView();
			moved = true;
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		camera = next != null;
		if (camera) {
			System.out.println("== camera app in front (shutter, cancel)");
		} else if (!moved && screen.isFinishing() && widgetId != 0 && shadowOf(screen).getResultCode() == Activity.RESULT_OK) {
			shown = shadowOf(AppWidgetManager.getInstance(screen)).getViewFor(widgetId);
			System.out.println("== home screen widget");
			print(shown, "");
		} else {
			// a finished screen gives way to the one below it, as on the device
			boolean back = false;
			while (screen.isFinishing() && screens.size() > 1) {
				screens.pop();
				screen = screens.peek();
				shown = screen.getWindow().getDecorView();
				back = true;
			}
			if (!moved || back) {
				print(screen);
			}
		}
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		print(activity);
		return activity;
	}

	/** Lets worker threads finish and the main looper run what they post, frames included. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** True while another thread runs the app's code, a pool thread waiting for a task aside. */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			String stack = Arrays.toString(thread.getValue());
			if (thread.getKey() != Thread.currentThread() && stack.contains("com.brasato.") && !stack.contains("ThreadPoolExecutor.getTask")) {
				return true;
			}
		}
		return false;
	}

	/** The visible text view that shows the text. */
	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Toast lastToast;

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = String.valueOf(view.getId());
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
