/*
 * Lets the user pick a theme from a gallery as step 6 of creating a book. onCreate sets the
 * layout, the action bar title and a ThemeImageLoader sized to the display metrics. Each onResume
 * rebuilds availableThemes from SqlTools.getThemes, keeping only themes whose example image exists
 * on disk. It then binds a new ThemeAdapter, shows a theme count, wires the buttons and the
 * selection listener, and enables Next only when at least one theme is available. The loader's
 * caches are cleared on pause and on low memory, and it is reset on stop.
 */
package com.brasato.memories.book;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.telmero.ui.FrogGallery;
import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;
import com.brasato.memories.utils.ThemeImageLoader;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BookThemeActivity extends BaseActivity
{
	ThemeImageLoader themePreviewLoader;
	/**
	 * Loaded from resources in onCreate.
	 */
	Drawable transparentDrawable = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_theme);

		// Get the screen metrics
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		transparentDrawable = getResources().getDrawable(R.drawable.transparent);

		// Loader for the theme preview images
		themePreviewLoader = new ThemeImageLoader(getBaseContext(), metrics);

		setupActionBar(false, false, false, true);
		actionBar
				.setTitle(getString(R.string.create_book)
						+ ": 6. " + getString(R.string.select_theme));

	}

	@Override
	public void onLowMemory()
	{
		// Caches are dropped before a garbage collection is requested, so the freed images can be
		// collected.
		themePreviewLoader.clearCaches();
		super.onLowMemory();
		System.gc();
	}

	@Override
	protected void onPause()
	{
		themePreviewLoader.clearCaches();
		super.onPause();
		System.gc();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Rescan all themes
		availableThemes.clear();
		// The list is rebuilt on every resume. A theme is kept only if
		// themes/<pathUri>/example.png exists under the app's external files directory.
		DBAdaptor database = new DBAdaptor(getBaseContext());
		database.open();
		// AppConfig.billingPurchased is passed through, so the set of themes depends on purchase
		// state.
		List<Theme> potentialThemes = SqlTools.getThemes(database, AppConfig.billingPurchased);
		database.close();
		for (int i = 0; i < potentialThemes.size(); i++)
		{
			// If getExternalFilesDir returns null, the concatenation starts with "null/themes/".
			// The file is then not found and the theme is skipped.
			String examplePath = getExternalFilesDir(null) + "/themes/"
					+ potentialThemes.get(i).pathUri + "/example.png";
			File exampleImage = new File(examplePath);
			if (exampleImage.exists())
			{
				availableThemes.add(potentialThemes.get(i));
			}
		}

		// Load up the potential themes
		potentialThemes.clear();
		FrogGallery g = (FrogGallery) findViewById(R.id.gallery);
		g.setFlingFactor((float) 2.3);
		ThemeAdapter theme_adapter = new ThemeAdapter(BookThemeActivity.this);
		g.setAdapter(theme_adapter);
		final TextView number_view = (TextView) findViewById(R.id.themeCount);

		// Display how many themes are available
		int itemCount = theme_adapter.getCount();

		// With more than one theme the text shows position and total. For example, selectedIndex 0
		// with 5 themes shows 1 and 5. With one theme or none, the download text is shown instead.
		if (itemCount > 1)
		{
			number_view.setText(String.format(
					getString(R.string.theme_count_more),
					(selectedIndex + 1),
					itemCount));
		}
		else
		{
			number_view.setText(getString(R.string.theme_count_download));
		}

		// Assign various click listeners to the UI elements
		Button next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new GenerateBookClickListener(BookThemeActivity.this));
		Button download = (Button) findViewById(R.id.download);
		download.setOnClickListener(new OpenThemeOverviewClickListener(BookThemeActivity.this));
		g.setOnItemSelectedListener(new ThemeSelectedListener(BookThemeActivity.this, number_view));

		// With an empty list Next is disabled, so no book can be generated without a theme.
		if (availableThemes.size() <= 0)
		{
			findViewById(R.id.next).setEnabled(false);
		}
		else
		{
			findViewById(R.id.next).setEnabled(true);
		}

	}

	@Override
	protected void onStop()
	{
		// The null check covers onStop running when onCreate did not finish creating the loader.
		if (themePreviewLoader != null)
		{
			themePreviewLoader.reset();
		}
		super.onStop();
	}

	/**
	 * Shared with the listeners built in onResume. It is not reset on resume, so the count text
	 * keeps the previous position.
	 */
	int selectedIndex = 0;
	List<Theme> availableThemes = new LinkedList<Theme>();
}
