package com.brasato.memories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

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
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(StartActivity.class.getName(), found.get(0).activityInfo.name);

		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("Beautiful Memories", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
		for (int id : new int[] {R.id.timeline, R.id.newBook, R.id.shelf, R.id.settings}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void startReadsStoredPurchaseFlag() {
		Context context = RuntimeEnvironment.getApplication();
		AppConfig.billingPurchased = true;
		Robolectric.buildActivity(StartActivity.class).setup();
		assertFalse(AppConfig.billingPurchased);

		context.getSharedPreferences("froggymemories_preference", 0).edit().putBoolean("PREF_BILLING_PURCHASED_CORE", true).commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(AppConfig.billingPurchased);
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
		assertFalse(activity.checkSignature("LZhegIsFmnYe56k+hxuOVw"));
	}
}
