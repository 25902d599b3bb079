package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.billing.BillingActivity;

/**
 * Starts the Billing Activity.
 */
final class VirtualBillingListener implements View.OnClickListener {
	
	/** MainActivity. */
	private final BookGenerateVirtualActivity activity;

	/**
	 * Creates an OnClickListener for the Billing Button.
	 * @param ctx The calling activity.
	 */
	VirtualBillingListener(BookGenerateVirtualActivity ctx) {
		activity = ctx;
		
	}

	@Override
	public final void onClick(View v) {
		// Starts billing on top of the current activity. No flags are set, so this activity stays
		// on the back stack.
		Intent i = new Intent(activity.getBaseContext(), BillingActivity.class);
		activity.startActivity(i);
		
	}

}
