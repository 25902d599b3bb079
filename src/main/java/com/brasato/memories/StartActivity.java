package com.brasato.memories;

import android.os.Bundle;

/**
 * The home screen: opens the timeline, a new book, the book shelf and the settings.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		AppConfig.billingPurchased = getSharedPreferences("froggymemories_preference", 0)
				.getBoolean("PREF_BILLING_PURCHASED_CORE", false);

		setupActionBar(false, false, false, true);
		actionBar.setTitle(R.string.app_name);
		findViewById(R.id.timeline).setOnClickListener(new StartClickListener(this, com.brasato.memories.timeline.TimelineActivity.class));
	}
}
