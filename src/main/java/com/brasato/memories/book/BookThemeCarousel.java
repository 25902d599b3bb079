/*
 * Theme picker that shows available themes in a CarouselFlow as step 6 of creating a book.
 * loadThemeCarousel reads themes from the database and keeps those whose example.png exists under
 * the app's external files directory. It then builds a ThemeCarouselAdapter with a pixel size,
 * loads its images, attaches it, restores selectedPosition and wires the Next and download
 * buttons. onPause saves the position and clears the images, and onResume reloads when the adapter
 * reports no items. A return from request code 123450999 also reloads the carousel, and onDestroy
 * clears the images.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.telmero.ui.carousel.CarouselFlow;
import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BookThemeCarousel extends BaseActivity
{

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.d("BOOK_CAROUSEL", "requestCode=" + requestCode + " resultCode=" + resultCode);
		// Only this request code triggers a reload. The result code is only logged.
		if (requestCode == 123450999)
		{
			loadThemeCarousel();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration theConfig)
	{
		super.onConfigurationChanged(theConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_theme_carousel);

		setupActionBar(false, false, false, true);
		actionBar
				.setTitle(getString(R.string.create_book)
						+ ": 6. " + getString(R.string.select_theme));

		loadThemeCarousel();
	}

	@Override
	protected void onDestroy()
	{
		// Assumes onCreate already attached an adapter. Without one the cast result would be null
		// and clearImages would fail.
		CarouselFlow carouselFlow = (CarouselFlow) findViewById(R.id.themecarousel);

		ThemeCarouselAdapter adapter = (ThemeCarouselAdapter) carouselFlow.getAdapter();

		adapter.clearImages();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CarouselFlow carouselFlow = (CarouselFlow) findViewById(R.id.themecarousel);
		// The saved index is one less than the carousel's selected position, floored at 0. For
		// example, position 3 saves 2, and position 0 gives -1, which becomes 0.
		selectedPosition = carouselFlow.getSelectedPosition() - 1;
		if (selectedPosition < 0)
		{
			selectedPosition = 0;
		}

		ThemeCarouselAdapter adapter = (ThemeCarouselAdapter) carouselFlow.getAdapter();
		adapter.clearImages();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		CarouselFlow carouselFlow = (CarouselFlow) findViewById(R.id.themecarousel);
		ThemeCarouselAdapter adapter = (ThemeCarouselAdapter) carouselFlow.getAdapter();
		// Rebuilds the carousel only when the adapter reports no items. Otherwise the existing
		// adapter is kept.
		if (adapter.getCount() <= 0)
		{
			loadThemeCarousel();
		}
	}

	private void loadThemeCarousel()
	{
		CarouselFlow carouselFlow = (CarouselFlow) findViewById(R.id.themecarousel);
		// The dimension is multiplied by the display density and truncated. For example, a
		// dimension of 100 at density 2.0 gives 200.
		int width = (int) (getResources().getDimension(R.dimen.image_carousel_width) * getResources()
				.getDisplayMetrics().density);
		int height = (int) (getResources().getDimension(R.dimen.image_carousel_height) * getResources()
				.getDisplayMetrics().density);

		// Get the theme ids
		DBAdaptor database = new DBAdaptor(this);
		database.open();
		List<Theme> themes = SqlTools.getThemes(database, AppConfig.billingPurchased);
		database.close();

		// This uses the same filter as the gallery picker: only themes with
		// themes/<pathUri>/example.png are offered.
		availableThemes.clear();
		for (int i = 0; i < themes.size(); i++)
		{
			File jpgFile = new File(getExternalFilesDir(null), "themes" + File.separator
					+ themes.get(i).pathUri + "/example.png");
			Log.d("BOOK_CAROUSEL", "File=" + jpgFile.getAbsolutePath());
			if (jpgFile.exists())
			{
				availableThemes.add(themes.get(i));
			}
		}

		// This logs the count before filtering, not the number of themes shown.
		Log.d("BOOK_CAROUSEL", "number of themes=" + themes.size());
		
		// The array is sized to the list, so toArray fills it and returns it.
		Theme[] availableThemeArray = new Theme[availableThemes.size()];

		ThemeCarouselAdapter adapter = new ThemeCarouselAdapter(this, availableThemes.toArray(availableThemeArray), width, height);
		adapter.loadImages();
		carouselFlow.setAdapter(adapter);
		carouselFlow.createChildren();
		carouselFlow.updateLayout();
		// The selection is applied after the children are created and laid out, using the index
		// saved in onPause.
		carouselFlow.setSelection(selectedPosition);

		Button next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new CarouselClickListener(BookThemeCarousel.this, carouselFlow));
		Button download = (Button) findViewById(R.id.download);
		download.setOnClickListener(new CarouselThemeOverviewListener(BookThemeCarousel.this));
	}

	/**
	 * Kept across pause and resume, and used by loadThemeCarousel to restore the carousel's
	 * selection.
	 */
	private int selectedPosition = 0;
	List<Theme> availableThemes = new LinkedList<Theme>();
}
