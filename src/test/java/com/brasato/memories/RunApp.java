package com.brasato.memories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasato.memories.stubs.ContactsStubProvider;
import com.brasato.memories.themes.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import host.MediaStoreProvider;
import themeserver.ThemeServer;

/**
 * The app's host here: starts the launcher screen as the launcher intent does, presses the views
 * named in -Dclick (id names, comma separated, one screen after another) and prints each screen.
 * Run: mvn -q test -Dtest=RunApp [-Dclick=timeline]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// The device's photos: a few JPEG files served by the media store stand-in.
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
		Activity screen = start(launch);
		for (String name : System.getProperty("click", "").split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
			View view = screen.findViewById(id);
			System.out.println("== click " + name + (view == null ? ": no such view" : ""));
			if (view == null) {
				break;
			}
			view.performClick();
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = start(next);
			} else {
				print(screen);
			}
		}
		themes.stop();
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

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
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
