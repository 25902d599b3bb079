/*
 * Shows the screen for buying the core upgrade. onCreate fills bullet-styled reasons and a
 * localized price, registers a config provider and a callback adapter with a_2, and wires the buy
 * row. Purchase callbacks arrive through BillingCallbackAdapter, which forwards them to
 * onPurchaseStateChanged2, onRequestPurchaseResponse2 and onRestoreFinished. Ownership is recorded
 * in two places, the static AppConfig.billingPurchased and the PREF_BILLING_PURCHASED_CORE
 * preference, and updatePurchaseState writes both. The buy row main_purchase_yes is disabled while
 * a request is pending and once the product is owned.
 */
package com.brasato.memories.billing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.robotmedia.billing.k;

public class BillingActivity extends BaseActivity {
	/**
	 * Maps a currency code to a price. It is filled once in onCreate from PriceLoader and read
	 * with the device currency code; the values are Float.
	 */
	private HashMap prices;

	/**
	 * Obfuscation salt handed to the billing library (replace with your own)
	 */
	static final byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Recomputes ownership from the list returned by a_2.b. The preference is first reset to
	 * false, so it stays true only if a PURCHASED entry for the product is found in this pass.
	 * This method only ever sets AppConfig.billingPurchased to true and never resets it.
	 */
	private void updatePurchaseState() {

		List<net.robotmedia.billing.a.c> transactions = net.robotmedia.billing.a_2.b(this);

		SharedPreferences.Editor editor = getSharedPreferences("froggymemories_preference", 0).edit();
		editor.putBoolean("PREF_BILLING_PURCHASED_CORE", false);
		for (net.robotmedia.billing.a.c t : transactions) {
			if (t.f == net.robotmedia.billing.a.d.PURCHASED) {
				Log.i("BILLING_", "you currently own = " + t.e);
				if (t.e.equals("com.brasato.memories.core2")) {
					AppConfig.billingPurchased = true;
					editor.putBoolean("PREF_BILLING_PURCHASED_CORE", true);

					findViewById(R.id.main_purchase_yes).setEnabled(false);
					((TextView) findViewById(R.id.buy)).setText(getString(R.string.purchased));
				}
				// The test product counts as the core purchase only when
				// AppConfig.forceThemeReload is set, which is the same mode in which
				// PurchaseClickListener requests it.
				if (AppConfig.forceThemeReload && t.e.equals("android.test.purchased")) {
					AppConfig.billingPurchased = true;
					editor.putBoolean("PREF_BILLING_PURCHASED_CORE", true);

					findViewById(R.id.main_purchase_yes).setEnabled(false);
					((TextView) findViewById(R.id.buy)).setText(getString(R.string.purchased));
				}
			}
		}

		// Writes every put at once and synchronously, so the last value written for the key is the
		// one stored.
		editor.commit();
	}

	/**
	 * Reads the stored transactions and logs the owned and refunded items
	 */
	private void refreshOwnedItems() {
		List<net.robotmedia.billing.a.c> transactions = net.robotmedia.billing.a_2.b(this);
		List<String> purchasedItems = new ArrayList<String>();

		for (net.robotmedia.billing.a.c t : transactions) {
			if (t.f == net.robotmedia.billing.a.d.PURCHASED) {
				purchasedItems.add(t.e);
				Log.i("BILLING_", "you now own = " + t.e);
			}

			// A REFUNDED entry removes one occurrence of the id added by an earlier PURCHASED
			// entry, so the order of the list decides the result. Removing an absent id leaves the
			// list unchanged.
			if (t.f == net.robotmedia.billing.a.d.REFUNDED) {
				purchasedItems.remove(t.e);
				Log.i("BILLING_", "you NO LONGER (refund) own = " + t.e);
			}
		}
	}

	/**
	 * Called when the purchase state of a product changes
	 * 
	 * @param itemId
	 *            Id of the product whose state changed
	 * @param state
	 *            The new purchase state of the product
	 */
	public final void onPurchaseStateChanged2(String itemId, net.robotmedia.billing.a.d state) {
		Log.i("BILLING_", "onPurchaseStateChanged() itemId: " + itemId + " state=" + state.name());
		
		// The row is re-enabled first because updatePurchaseState below disables it again if the
		// product is now owned. Swapping these two calls would leave an owned product buyable.
		findViewById(R.id.main_purchase_yes).setEnabled(true);

		refreshOwnedItems();
		if (state == net.robotmedia.billing.a.d.REFUNDED) {
			Log.d("BILLING_", "Refund Requested, state changed");
			net.robotmedia.billing.a_2.a(getBaseContext(), itemId);
		}
		// Hides the pending-purchase block that PurchaseClickListener showed, whatever the new
		// state is.
		findViewById(R.id.main_purchase_info).setVisibility(View.GONE);
		updatePurchaseState();
		
		if (state == net.robotmedia.billing.a.d.CANCELLED) {
			findViewById(R.id.purchaseFailed).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called with the response to a purchase request.
	 * 
	 * @param itemId
	 *            Id of the product
	 * @param response
	 *            The response to the purchase request (RESULT_OK, RESULT_ERROR, etc.)
	 */
	public final void onRequestPurchaseResponse2(String itemId, k response) {
		Log.i("BILLING_", "onRequestPurchaseResponse() itemId: " + itemId + " response=" + response.name());
		// RESULT_OK keeps the info block and the disabled row while waiting for
		// onPurchaseStateChanged2. Any other response undoes what the click listener showed so the
		// user can try again.
		if (response == k.RESULT_OK) {
			Log.d("BILLING_", "Result is OK");
		} else {
			findViewById(R.id.main_purchase_info).setVisibility(View.GONE);
			findViewById(R.id.main_purchase_yes).setEnabled(true);
		}

		// Only these two responses show the failure notice; other non-OK responses just reset the
		// row.
		if (response == k.RESULT_ERROR || response == k.RESULT_SERVICE_UNAVAILABLE) {
			Log.e("BILLING_", "RESULT_ERROR response=" + response.toString());
			findViewById(R.id.purchaseFailed).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param success
	 *            Whether billing is supported
	 */
	public final void onRestoreFinished(boolean success) {
		// On success, a_2.c(this) runs only when billingHelper.c() returns false, and then the row
		// is enabled. On failure, dialog 2 from onCreateDialog reports that billing is not
		// supported.
		if (success) {
			Log.d("BILLING_", "restoring transactions");
			if (!billingHelper.c()) {
				Log.d("BILLING_", "isTransactionsRestored");
				net.robotmedia.billing.a_2.c(this);
			}

			findViewById(R.id.main_purchase_yes).setEnabled(true);
		} else {
			showDialog(2);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("BILLING_", "onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}

	private net.robotmedia.billing.helper.c billingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing_billing);

		// Prices must be loaded before the currency lookup below. If the XML fails to parse, the
		// map is empty and the fixed fallback applies.
		PriceLoader pl = new PriceLoader();
		prices = pl.loadPrices(getBaseContext());

		setupActionBar(false, false, false, true);
		actionBar.setTitle(R.string.app_name);
		if (actionBar.getItemView(0) != null) {
			actionBar.getItemView(0).setVisibility(View.GONE);
		}
		// Each reason gets a BulletSpan with a 15-pixel gap over its whole text, so it renders as
		// one bulleted item.
		CharSequence buy_reason_1 = getText(R.string.buy_reason_1);
		SpannableString buy_reason_1_string = new SpannableString(buy_reason_1);
		buy_reason_1_string.setSpan(new BulletSpan(15), 0, buy_reason_1.length(), 0);
		((TextView) findViewById(R.id.buy_reason_1)).setText(buy_reason_1_string);

		CharSequence buy_reason_2 = getText(R.string.buy_reason_2);
		SpannableString buy_reason_2_string = new SpannableString(buy_reason_2);
		buy_reason_2_string.setSpan(new BulletSpan(15), 0, buy_reason_2.length(), 0);
		((TextView) findViewById(R.id.buy_reason_2)).setText(buy_reason_2_string);

		CharSequence buy_reason_3 = getText(R.string.buy_reason_3);
		SpannableString buy_reason_3_string = new SpannableString(buy_reason_3);
		buy_reason_3_string.setSpan(new BulletSpan(15), 0, buy_reason_3.length(), 0);
		((TextView) findViewById(R.id.buy_reason_3)).setText(buy_reason_3_string);

		CharSequence buy_reason_4 = getText(R.string.buy_reason_4);
		SpannableString buy_reason_4_string = new SpannableString(buy_reason_4);
		buy_reason_4_string.setSpan(new BulletSpan(15), 0, buy_reason_4.length(), 0);
		((TextView) findViewById(R.id.buy_reason_4)).setText(buy_reason_4_string);
		
		// The currency comes from the default locale. For example, a euro locale yields EUR and
		// looks up prices.get("EUR"); a null result means there is no entry for it.
		NumberFormat format = NumberFormat.getCurrencyInstance();
		Log.d("BILLING_", "currency code="+format.getCurrency().getCurrencyCode());
		
		String currencyCode = format.getCurrency().getCurrencyCode(); 
		Float price = (Float) prices.get(currencyCode);
		Log.d("BILLING_", "price="+price);
		// Fallback order is the device currency, then the USD entry, then a fixed 2.99; both
		// fallbacks are formatted as USD.
		if (price == null) {
			price = (Float) prices.get("USD"); // lets try the original
			format = NumberFormat.getCurrencyInstance(Locale.US);
		}
		if (price == null) { //original not found, lets hardcode USD again
			price = new Float(2.99f);
			format.setCurrency(Currency.getInstance("USD"));
		}
		
		// The formatted amount fills the placeholder in R.string.price. With an empty map both
		// fallbacks run, so the US format with USD prints $2.99.
		CharSequence price_s = String.format(getString(R.string.price), format.format(price));
		SpannableString price_string = new SpannableString(price_s);
		price_string.setSpan(new BulletSpan(15), 0, price_s.length(), 0);
		((TextView) findViewById(R.id.price)).setText(price_string);
		
		// The billing setup order here is: the forceThemeReload flag, the provider for the salt
		// and key, the callback adapter, and then a_2.a(this). The adapter is kept in
		// billingHelper because onRestoreFinished and onDestroy use that same instance.
		net.robotmedia.billing.a_2.c(AppConfig.forceThemeReload);
		net.robotmedia.billing.a_2.a(new BillingConfigProvider(this));
		billingHelper = new BillingCallbackAdapter(this, this);
		net.robotmedia.billing.a_2.a(billingHelper);
		
		net.robotmedia.billing.a_2.a(this);

		LinearLayout purchaseYes = (LinearLayout) findViewById(R.id.main_purchase_yes);
		purchaseYes.setOnClickListener(new PurchaseClickListener(this));
		// Applies any existing ownership to the views as soon as they exist; it runs again on
		// every purchase state change.
		updatePurchaseState();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 2, the billing-not-supported notice shown from onRestoreFinished, builds a
		// dialog; any other id returns null.
		AlertDialog dialog = null;
		switch (id) {
		case 2:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.billing_not_supported_title);
			builder.setIcon(android.R.drawable.stat_sys_warning);
			builder.setMessage(R.string.billing_not_supported_message);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Passes back the adapter instance that onCreate registered.
		net.robotmedia.billing.a_2.b(billingHelper);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The static flag may have been set while the screen was hidden, so the owned state is
		// reapplied on every resume.
		if (AppConfig.billingPurchased) {
			findViewById(R.id.main_purchase_yes).setEnabled(false);
			((TextView) findViewById(R.id.buy)).setText(getString(R.string.purchased));
		}
	}

	
}
