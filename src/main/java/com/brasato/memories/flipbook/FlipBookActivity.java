package com.brasato.memories.flipbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.utils.ThumbnailLoader;

/**
 * Shows the photos of the tag named by the extra TAG as a flip book drawn with the core theme:
 * title page, one page per photo, watermark page. Its menu shares the tag as a book file.
 */
public class FlipBookActivity extends Activity {

	CurlView flipView;

	String tagName;

	String theme;

	String bookName;

	long bookId;

	int currentPage;

	DBAdaptor database;

	ThumbnailLoader imageCache;

	ZipBuildTask loadingTask;

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipbook_flipbook);
		tagName = getIntent().getStringExtra("TAG");
		database = new DBAdaptor(this);
		imageCache = new ThumbnailLoader(this);
		flipView = (CurlView) findViewById(R.id.curl);
		flipView.setPageProvider(new CursorPageProvider(this, new ThemeResources(this, 1L, theme, BookSize.VIRTUAL)));
		flipView.setSizeListener(new TagBookSizeListener(this));
		flipView.setBackgroundColor(0xFF202830);
		flipView.disableUnbounded();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.share).setIcon(R.drawable.ic_action_share);
		return true;
	}

	/** Share: builds the tag's book file behind a dialog that cancels the build. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.creating_book), true, true,
				new LoadingCancelListener(this));
		loadingTask = new ZipBuildTask(this);
		loadingTask.execute();
		return true;
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
