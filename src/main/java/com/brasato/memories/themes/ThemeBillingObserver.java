/*
 * Relays three callbacks of its base class to ThemeDetailActivity with the same arguments: a
 * purchase-state change, a purchase-request response and a boolean passed to
 * onBillingSupportChecked. The no-argument a() takes no action.
 */
package com.brasato.memories.themes;

import android.app.Activity;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.helper.c;
import net.robotmedia.billing.k;

//billing observer - forwards the billing callbacks to the activity
final class ThemeBillingObserver extends c {
	final ThemeDetailActivity activity;

	/**
	 * x goes to the base-class constructor, and activity2 receives every forwarded callback.
	 */
	ThemeBillingObserver(ThemeDetailActivity activity2, Activity x) {
		super(x);
		activity = activity2;
	}

	public final void a() {
	}

	public final void a(String productId, d purchaseState) {
		activity.onPurchaseStateChanged3(productId, purchaseState);
	}

	public final void a(String productId, k response) {
		activity.onRequestPurchaseResponse3(productId,response);
	}

	public final void a(boolean supported) {
		activity.onBillingSupportChecked(supported);
	}

}
