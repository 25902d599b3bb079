/*
 * On click, builds the product id com.brasato.memories. plus the group name, so group nature gives
 * com.brasato.memories.nature. For group core2 it opens BillingActivity instead. Otherwise it
 * passes the id to a_2.b, shows the purchase info view and disables the unlock button.
 */
package com.brasato.memories.themes;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.billing.BillingActivity;

import net.robotmedia.billing.a_2;

final class ThemePurchaseClickListener implements android.view.View.OnClickListener {
	final ThemeDetailActivity activity;

	ThemePurchaseClickListener(ThemeDetailActivity x) {
		super();
		activity = x;
	}

	public final void onClick(View v) {
		String productId = (new StringBuilder("com.brasato.memories.")).append(activity.groupName).toString();
		// core2 is not requested here, the billing screen is opened instead
		if (activity.groupName.equals("core2")) {
			activity.startActivity((new Intent(activity.getBaseContext(), BillingActivity.class)));
		} else {
			Log.d("THEME_DETAILS",
					(new StringBuilder("Request billing for ")).append(productId).toString());
			if (AppConfig.forceThemeReload) {
				// This fixed id ends in purchased, which is the suffix ThemeHelper.unpackTheme
				// checks when forceThemeReload is set.
				productId = (String) "android.test.purchased";
			}
			Log.d("THEME_DETAILS",
					(new StringBuilder("Making request for mSku=")).append(productId).toString());
			a_2.b(activity, productId, "theme purchase");
			// 0 is View.VISIBLE.
			activity.findViewById(R.id.main_purchase_info).setVisibility(0);
			activity.findViewById(R.id.unlock).setEnabled(false);
		}
	}
}
