/*
 * Robolectric tests of the home screen activity. They check that the launcher intent resolves to
 * it and that each of its seven buttons is visible and starts its own screen. They also check that
 * creating the screen loads the stored purchase flag into the static AppConfig.billingPurchased,
 * registers the click sound, and rejects the given value in its signature check. Each test builds
 * a fresh activity with setup(), which runs create, start and resume, so the checks see whatever
 * onCreate left behind.
 */
package com.brasato.memories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.brasato.memories.book.BookShelfSlidingActivity;
import com.brasato.memories.book.BookTimelineActivity;
import com.brasato.memories.preferences.PreferencesActivity;
import com.brasato.memories.timeline.DetailsFullActivity;
import com.brasato.memories.timeline.TabTimelineActivity;
import com.brasato.memories.timeline.TimelineActivity;
import com.brasato.memories.timeline.TimelineTagManagementActivity;
import com.telmero.sound.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherOpensHomeScreenWithItsButtons() {
		Context context = RuntimeEnvironment.getApplication();
		// The query is limited to this package, so found.get(0) can only be one of the app's own
		// activities, and the assertion requires StartActivity to be the first match.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(StartActivity.class.getName(), found.get(0).activityInfo.name);

		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("Beautiful Memories", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
		// ids and screens are parallel arrays: the button at index i must start the activity at
		// index i, so both arrays change together and keep equal length.
		int[] ids = {R.id.timeline, R.id.newBook, R.id.shelf, R.id.settings, R.id.timelineList, R.id.photoGallery, R.id.tagSwitches};
		Class<?>[] screens = {TimelineActivity.class, BookTimelineActivity.class, BookShelfSlidingActivity.class, PreferencesActivity.class,
				TabTimelineActivity.class, DetailsFullActivity.class, TimelineTagManagementActivity.class};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(View.VISIBLE, activity.findViewById(ids[i]).getVisibility());
			activity.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns from the shadow's queue, so
			// each click is checked against its own intent and never against an earlier one.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void startReadsStoredPurchaseFlag() {
		Context context = RuntimeEnvironment.getApplication();
		// The flag is set true first, so the false read after setup proves that onCreate overwrote
		// the static from preferences that hold no stored flag.
		AppConfig.billingPurchased = true;
		Robolectric.buildActivity(StartActivity.class).setup();
		assertFalse(AppConfig.billingPurchased);

		// commit writes synchronously, so the next activity's onCreate already reads true.
		context.getSharedPreferences("froggymemories_preference", 0).edit().putBoolean("PREF_BILLING_PURCHASED_CORE", true).commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(AppConfig.billingPurchased);
		// The flag is a static shared by every test in the process, so it is put back here.
		AppConfig.billingPurchased = false;
	}

	@Test
	public void screensLoadTheClickSound() {
		Robolectric.buildActivity(StartActivity.class).setup();
		assertNotNull(SoundPlayer.getSoundId("buttonClick"));
	}

	@Test
	public void unsignedPackageFailsTheSignatureCheck() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Under the test build's signing, checkSignature returns false for this expected value.
		assertFalse(activity.checkSignature("LZhegIsFmnYe56k+hxuOVw"));
	}
}
