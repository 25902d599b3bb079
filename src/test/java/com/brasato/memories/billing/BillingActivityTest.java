/*
 * Robolectric tests of the purchase screen. They cover its texts and the price shown for each
 * default locale. They also cover how a failed attempt and a completed purchase change the buy
 * button, the progress and failure views, the static AppConfig.billingPurchased and the stored
 * preference flag. Purchase results arrive as work posted to the main looper, so the tests idle it
 * before checking.
 */
package com.brasato.memories.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;

import net.robotmedia.billing.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

	/**
	 * The default locale and the purchase flag are process-wide, so restoring them after each test
	 * keeps the locale test and the purchase tests from affecting later tests.
	 */
	@After
	public void reset() {
		Locale.setDefault(Locale.US);
		AppConfig.billingPurchased = false;
	}

	private static String text(BillingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the same preference key that StartActivity loads at start; it is false when the key
	 * was never written.
	 */
	private static boolean storedFlag(BillingActivity activity) {
		return activity.getSharedPreferences("froggymemories_preference", 0).getBoolean("PREF_BILLING_PURCHASED_CORE", false);
	}

	@Test
	public void buyingTheCoreShowsAndStoresEachAnswer() {
		BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
		assertEquals("More photos in each book", text(activity, R.id.buy_reason_1));
		assertEquals("The home-screen widget", text(activity, R.id.buy_reason_4));
		assertEquals("Price: $2.99", text(activity, R.id.price));
		View buy = activity.findViewById(R.id.main_purchase_yes);
		assertTrue(buy.isEnabled());

		// The click shows the progress view and disables the button at once. With no purchase
		// made, idling the looper hides the progress, shows the failure view and enables the
		// button again, leaving both flags false.
		buy.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_purchase_info).getVisibility());
		assertFalse(buy.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.main_purchase_info).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.purchaseFailed).getVisibility());
		assertTrue(buy.isEnabled());
		assertFalse(AppConfig.billingPurchased);
		assertFalse(storedFlag(activity));

		// Only the product id ending in core2 counts as the core purchase: after it, the button
		// text changes, the button stays disabled, and both the static and the stored flag become
		// true.
		a_2.purchaseForTest(activity, "com.brasato.memories.core2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Purchased, thank you!", text(activity, R.id.buy));
		assertFalse(buy.isEnabled());
		assertTrue(AppConfig.billingPurchased);
		assertTrue(storedFlag(activity));
	}

	@Test
	public void anEarlierPurchaseShowsAtOnce() {
		BillingActivity first = Robolectric.buildActivity(BillingActivity.class).setup().get();
		// A purchase under a different product id still leaves a fresh screen offering to buy,
		// with the flag unwritten. After the core id, the next fresh screen shows the purchased
		// text at once.
		a_2.purchaseForTest(first, "com.brasato.memories.vintage");
		BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
		assertEquals("Buy now", text(activity, R.id.buy));
		assertFalse(storedFlag(activity));

		a_2.purchaseForTest(activity, "com.brasato.memories.core2");
		activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
		assertEquals("Purchased, thank you!", text(activity, R.id.buy));
		assertTrue(storedFlag(activity));
	}

	@Test
	public void priceInTheDeviceCurrencyElseInUsd() {
		Locale.setDefault(Locale.GERMANY);
		// The German format uses a decimal comma and puts a separator before the euro sign; the
		// regex dot accepts any single character there.
		assertTrue(text(Robolectric.buildActivity(BillingActivity.class).setup().get(), R.id.price).matches("Price: 2,49.€"));
		Locale.setDefault(Locale.UK);
		assertEquals("Price: £1.99", text(Robolectric.buildActivity(BillingActivity.class).setup().get(), R.id.price));
		// A locale with no price of its own falls back to the US dollar price.
		Locale.setDefault(Locale.JAPAN);
		assertEquals("Price: $2.99", text(Robolectric.buildActivity(BillingActivity.class).setup().get(), R.id.price));
	}
}
