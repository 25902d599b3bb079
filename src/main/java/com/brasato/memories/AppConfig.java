package com.brasato.memories;

/**
 * Build-wide switches and the purchase state of the running app.
 */
public final class AppConfig {

	/** Set from the stored purchase flag at start and by BillingActivity as the store answers. */
	public static boolean billingPurchased = false;

	/** Debug switch of the theme and billing code; off in every build. */
	public static final boolean forceThemeReload = false;

	/** This edition sells the core unlock: books carry the watermark until it is bought. */
	public static final boolean proEdition = true;

	/** This build is for the Google store. */
	public static boolean isAmazonStore() {
		return false;
	}
}
