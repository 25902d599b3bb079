/*
 * Provides the c_2 settings that BillingActivity registers: a() returns the shared
 * BillingActivity.salt array and b() returns a fixed key string.
 */
package com.brasato.memories.billing;

import net.robotmedia.billing.c_2;

final class BillingConfigProvider implements c_2 {
	final BillingActivity activity;
	BillingConfigProvider(BillingActivity activity){this.activity=activity;}
	@Override
	public final byte[] a() {
		return BillingActivity.salt;
	};
	
	@Override
	public final String b() {
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}
}
