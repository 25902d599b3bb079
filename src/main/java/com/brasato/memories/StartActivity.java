/*
 * Sets up the home screen. It reads the stored core purchase flag into AppConfig and installs the
 * bundled theme once. Then it binds seven buttons, each to a StartClickListener for its screen. If
 * the theme file already exists in the themes folder, the install counts as done.
 */
package com.brasato.memories;

import android.os.Bundle;
import android.util.Log;

import com.brasato.memories.book.BookShelfSlidingActivity;
import com.brasato.memories.book.BookTimelineActivity;
import com.brasato.memories.preferences.PreferencesActivity;
import com.brasato.memories.themes.ThemeHelper;
import com.brasato.memories.timeline.DetailsFullActivity;
import com.brasato.memories.timeline.TabTimelineActivity;
import com.brasato.memories.timeline.TimelineActivity;
import com.brasato.memories.timeline.TimelineTagManagementActivity;
import com.telmero.tools.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The home screen: opens the timeline, a new book, the book shelf, the settings, the timeline
 * list, the gallery and the tag switches.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// Read before any screen opens, so the screens started from here see the purchase state. A
		// missing key reads as not purchased.
		AppConfig.billingPurchased = getSharedPreferences("froggymemories_preference", 0)
				.getBoolean("PREF_BILLING_PURCHASED_CORE", false);
		installBundledTheme();

		setupActionBar(false, false, false, true);
		actionBar.setTitle(R.string.app_name);
		findViewById(R.id.timeline).setOnClickListener(new StartClickListener(this, TimelineActivity.class));
		findViewById(R.id.newBook).setOnClickListener(new StartClickListener(this, BookTimelineActivity.class));
		findViewById(R.id.shelf).setOnClickListener(new StartClickListener(this, BookShelfSlidingActivity.class));
		findViewById(R.id.settings).setOnClickListener(new StartClickListener(this, PreferencesActivity.class));
		findViewById(R.id.timelineList).setOnClickListener(new StartClickListener(this, TabTimelineActivity.class));
		findViewById(R.id.photoGallery).setOnClickListener(new StartClickListener(this, DetailsFullActivity.class));
		findViewById(R.id.tagSwitches).setOnClickListener(new StartClickListener(this, TimelineTagManagementActivity.class));
	}

	/** On first start puts the bundled core theme into the themes folder and installs it. */
	private void installBundledTheme() {
		File themesDir = new File(getExternalFilesDir(null), "themes");
		File bundled = new File(themesDir, "core_purple.dat");
		// The copied file is the marker. Once it exists, later starts skip both the copy and the
		// unpack.
		if (bundled.exists()) {
			return;
		}
		themesDir.mkdirs();
		try {
			FileUtils.copyStream(getAssets().open("core_purple.dat"), bundled);
		} catch (IOException e) {
			Log.e("StartActivity", "bundled theme: " + e.getMessage());
			// A failed copy leaves the theme uninstalled, but onCreate still goes on to bind the
			// action bar and buttons.
			return;
		}
		// The unpack reads the file just copied into themesDir, so it must follow the copy.
		new ThemeHelper(this).unpackTheme(themesDir, "core_purple.dat", false);
	}
}
