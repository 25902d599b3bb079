package com.brasato.memories.flipbook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.brasato.memories.R;
import com.brasato.memories.utils.ZipUtils;

/**
 * Shows a virtual book made by the app: the zip named by the extra ZIPFILE in the virtual books
 * folder, its page images in name order.
 */
public class PreGeneratedFlipBookActivity extends Activity {

	CurlView flipView;

	String bookFile;

	String[] pageEntries;

	int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipbook_flipbook);
		Bundle extras = getIntent().getExtras();
		if (extras.getBoolean("LOCK_ROTATION", false)) {
			setRequestedOrientation(ClientFlipBookActivity.currentOrientationLock(this));
		}
		bookFile = Environment.getExternalStorageDirectory() + "/BeautifulMemories/virtual/" + extras.getString("ZIPFILE");
		pageEntries = new ZipUtils(bookFile).listBmpEntries();
		flipView = (CurlView) findViewById(R.id.curl);
		flipView.setPageProvider(new PreGeneratedPageSource(this));
		flipView.setSizeListener(new PreGeneratedBookSizeListener(this));
		flipView.setBackgroundColor(0xFF202830);
		flipView.disableUnbounded();
	}
}
