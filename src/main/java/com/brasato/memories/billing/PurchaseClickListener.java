/*
 * Starts a purchase when the buy row is tapped, passing a_2.b the activity, a product id and a
 * payload; the id is the test product when AppConfig.forceThemeReload is set. It then shows the
 * info block and disables the row until BillingActivity's callbacks reset them.
 */
package com.brasato.memories.billing;

import android.view.View;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;

final class PurchaseClickListener implements View.OnClickListener {
	
	final BillingActivity activity;

	PurchaseClickListener(BillingActivity activity) {
		this.activity=activity;
	}
	
	
	@Override
	public final void onClick(View v) {

		if (!AppConfig.forceThemeReload) {
			net.robotmedia.billing.a_2.b(activity, "com.brasato.memories.core2", "developer payload");
		} else {
			net.robotmedia.billing.a_2.b(activity, "android.test.purchased", "developer payload");
		}
		// show purchase infoblock
		activity.findViewById(R.id.main_purchase_info).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.main_purchase_yes).setEnabled(false);
	}

};
