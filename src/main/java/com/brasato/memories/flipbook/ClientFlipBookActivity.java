/*
 * Shows a book of bitmap pages, stored in a zip archive on external storage, in a page-curl view.
 * A data URI is unpacked on a background thread behind a progress dialog, with rotation locked.
 * Otherwise the archive is located from the ZIPFILE and LOCATION extras and read directly.
 * setupCurlView connects the view to a BookPageProvider and a BookSizeListener, both built on this
 * activity, and gives it a fixed aspect ratio. It runs on creation and again on configuration
 * changes, carrying the page index across either path.
 */
package com.brasato.memories.flipbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.utils.ZipUtils;

import java.io.File;

public class ClientFlipBookActivity extends Activity {
    CurlView curlView;

    ProgressDialog progressDialog;

    /**
     * Absolute path of the zip archive; onCreate sets it from the extras before loadBook reads it.
     */
    String zipPath;

    /**
     * Names of the bitmap entries in the archive, filled by loadBook.
     */
    String[] pages;

    /**
     * While true, onConfigurationChanged leaves the current layout and view untouched.
     */
    boolean busy = false;

    Handler handler = new Handler();

    Runnable bookReadyRunnable = new BookReadyRunnable(this);

    // This method is also invoked in onConfigurationChanged
    final void setupCurlView() {
        int index = 0;
        // After a configuration change that recreates the activity, the page index returned by
        // onRetainNonConfigurationInstance is restored. Otherwise the book starts at 0.
        if (getLastNonConfigurationInstance() != null) {
            index = (Integer) getLastNonConfigurationInstance();
        }
        // A change handled in onConfigurationChanged keeps the page of the view it replaces.
        if (curlView != null) {
            index = curlView.getCurrentIndex();
        }
        curlView = (CurlView) findViewById(R.id.curl);
        // setPageProvider resets the view's index to 0, so the saved index has to be applied after
        // it, as the next lines do.
        curlView.setPageProvider(new BookPageProvider(this));
        curlView.setSizeListener(new BookSizeListener(this));
        curlView.setCurrentIndex(index);
        curlView.setBackgroundColor(0xFF202830);
        // With unbounded off, CurlView will not start a forward turn on the last page.
        curlView.disableUnbounded();
        Display display = getWindowManager().getDefaultDisplay();
        int currentWidth = display.getWidth();
        int currentHeight = display.getHeight();
        // Portrait makes the page 1.5 times taller than it is wide: a 480 px wide display gives
        // 480 x 720. Landscape fits two such pages side by side: a 480 px tall display gives pages
        // 320 wide and a 640 x 480 view.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    currentWidth, (int) (currentWidth * 1.5));
            curlView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (currentHeight / 1.5 * 2), currentHeight);
            curlView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills pages from the archive at zipPath; an empty archive only shows a toast, and onCreate
     * still sets up the view afterwards with no pages.
     */
    final void loadBook() {
        ZipUtils zipUtils = new ZipUtils(zipPath);
        pages = zipUtils.listBmpEntries();
        if (pages.length <= 0) {
            Toast.makeText(getBaseContext(),
                    getString(R.string.empty_book), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("FLIP_BOOK", "onConfigurationChanged");
        // The old view's page bitmaps are recycled before the layout is inflated again and
        // setupCurlView binds the new view, taking its index from the old one.
        if (!busy) {
            if (curlView != null) {
                curlView.recycleBitmaps();
            }
            setRequestedOrientation(this.getResources().getConfiguration().orientation);
            setContentView(R.layout.flipbook_flipbook);
            setupCurlView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flipbook_flipbook);

        Log.d("FLIP_BOOK", "onCreate called");
        String zipFile;
        String location;
        Bundle bundle = getIntent().getExtras();
        // LOCK_ROTATION fixes the screen in whatever orientation it has now.
        if (bundle != null
                && bundle.getBoolean("LOCK_ROTATION", false)) {
            setRequestedOrientation(currentOrientationLock(this));
        }
        // Opened with a data URI
        if (getIntent().getData() != null) {
            // Show a dialog indicating that we are unpacking the book for the
            // user to view it.
            progressDialog = ProgressDialog.show(this, "",
                    getString(R.string.unpacking_book), true, false);
            // Locking the orientation keeps rotations from recreating the activity while the
            // unpacker thread and the dialog are running.
            setRequestedOrientation(currentOrientationLock(this));
            // Unpack the book in a background thread.
            new Thread(new BookUnpacker(this)).start();
        } else {
            Bundle bun = getIntent().getExtras();
            if (bun != null) {
                zipFile = bun.getString("ZIPFILE");
                location = bun.getString("LOCATION");
                // A LOCATION equal to the DOWNLOAD lookup name reads from the public Downloads
                // directory; any other or absent value reads from BeautifulMemories/friends on
                // external storage.
                if (location != null
                        && StorageType.DOWNLOAD.getLookupName().equals(location)) {
                    zipPath = Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()
                            + "/" + zipFile;
                } else {
                    zipPath = new File(Environment.getExternalStorageDirectory()
                            + "/BeautifulMemories/friends").getAbsolutePath()
                            + "/" + zipFile;
                }
                Log.d("FLIP_BOOK", "ZipFile=" + zipPath + " location="
                        + location);
                // A missing archive shows its path in a toast and closes the activity before
                // anything is loaded.
                if (!new File(zipPath).exists()) {
                    Toast.makeText(
                            getBaseContext(),
                            String.format(
                                    getString(R.string.book_not_found),
                                    zipPath),
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    loadBook();
                    setupCurlView();
                }
            } else {
                // With neither data nor extras only a toast is shown; the activity is not finished
                // here.
                Toast.makeText(getBaseContext(),
                        getString(R.string.no_book_found), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /** The requested orientation that keeps the screen as it is now. */
    static int currentOrientationLock(Activity activity) {
        // Any orientation other than landscape, including undefined, locks to portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // This index is read back in setupCurlView after the configuration change; without a view
        // yet, the book starts at 0.
        return curlView == null ? null : curlView.getCurrentIndex();
    }

}
