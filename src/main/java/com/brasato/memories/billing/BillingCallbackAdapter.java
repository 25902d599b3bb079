/*
 * Subclasses helper c and forwards its callbacks to BillingActivity. a(String, d) goes to
 * onPurchaseStateChanged2, a(String, k) to onRequestPurchaseResponse2 and a(boolean) to
 * onRestoreFinished, while a() does nothing.
 */
package com.brasato.memories.billing;

import android.app.Activity;

import net.robotmedia.billing.helper.c;
import net.robotmedia.billing.k;

final class BillingCallbackAdapter extends c{

	final BillingActivity activity;
	
	BillingCallbackAdapter(BillingActivity activity,
			Activity activity2) {
		super(activity2);
	
		this.activity=activity;
	}

	@Override
	public final void a(String itemid, net.robotmedia.billing.a.d s) {
		activity.onPurchaseStateChanged2(itemid, s);
	};
	
	@Override
	public final void a(String itemid, k r) {
		activity.onRequestPurchaseResponse2(itemid, r);
	};
	@Override
	public final void a() {
		
	};
	@Override
	public final void a(boolean s) {
		activity.onRestoreFinished(s);
	};
};
