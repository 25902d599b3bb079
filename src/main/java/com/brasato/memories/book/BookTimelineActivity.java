package com.brasato.memories.book;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.ui.FrogButton;
import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a timeline for all images available
 */
public class BookTimelineActivity extends BaseActivity
{
    /**
     * Columns for the all-images grid. loadAllImages passes them to managedQuery so the adapter
     * gets id, path, orientation and date taken.
     */
    static final
    String[] imageColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN};

    com.brasato.memories.utils.ImageLoader thumbnailCache;

    List selectedImages = new ArrayList();

    DBAdaptor dbAdaptor;

    /**
     * Slide in the overlay telling the user the page count is limited
     */
    void showBuyOverlay() {
        RelativeLayout buyOverlay = (RelativeLayout) findViewById(R.id.buy_overlay);
        // The limit shown is the fixed number 5, formatted into the buy_limited_pages string.
        String limitText = String.format(getString(R.string.buy_limited_pages), 5);
        ((TextView) findViewById(R.id.textLimit)).setText(limitText);

        // Starts 120 pixels below its resting place and slides up after a 100 ms delay over 500
        // ms. fillAfter keeps the overlay at the end position once the animation is done.
        TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, 120.0f, 0.0f);
        slideUp.setStartOffset(100L);
        slideUp.setDuration(500L);
        slideUp.setFillAfter(true);

        ImageButton closeButton = (ImageButton) findViewById(R.id.close);
        slideUp.setAnimationListener(new ShowOnStartListener(this, buyOverlay, closeButton));
        buyOverlay.startAnimation(slideUp);

        closeButton.setOnClickListener(new SlideOutClickListener(this, buyOverlay, closeButton));
    }

    /**
     * Fill the grid with the images of entries carrying the given tag
     */
    void loadTaggedImages(String tagName) {
        // The tag is lower-cased and passed through sqlEscapeString before concatenation, so
        // quotes in a tag name stay inside the literal. Matching is case-insensitive, deleted tags
        // are skipped, and at most the 1000 newest entries come back. The columns are aliased to
        // _id, _data and orientation so PhotoCursorAdapter can read them the same way as
        // MediaStore rows.
        String sql = "select e1.image_id _id, e1.image_uri _data, e1.ORIENTATION orientation from tbl_entry e1  join tbl_tags_link l1 on l1.entry_id = e1.id  join tbl_tags g1 on l1.tags_id = g1.id where lower(g1.name)="
                + DatabaseUtils.sqlEscapeString(tagName.toLowerCase())
                + " and g1.DELETED = 0 order by e1.CREATION_DATE_MILLI desc LIMIT 1000";

        Cursor cursor = dbAdaptor.rawQuery(sql);
        // The activity takes over the cursor's lifecycle, so it is not closed here.
        startManagingCursor(cursor);

        PhotoCursorAdapter adapter = new PhotoCursorAdapter(this, this, cursor);
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
    }

    private void setupSpinner() {

        // A separate short-lived adaptor, opened only to read the tag list and closed straight
        // after. The dbAdaptor field is not used here.
        DBAdaptor dbAdaptor = new DBAdaptor(getBaseContext());
        dbAdaptor.open();

        List<Tag> tags = SqlTools.getAllTags(dbAdaptor);
        dbAdaptor.close();

        // Slot 0 holds the "all by date" entry, so tag i appears at position i+1. For example, 3
        // tags give 4 items. With no tags only the first entry remains.
        String[] selectionValues = new String[1 + tags.size()];
        selectionValues[0] = getString(R.string.all_by_date);
        for (int index = 0; index < tags.size(); index++ ){
            selectionValues[index + 1] = tags.get(index).name;
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, selectionValues);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner mySpinner=(Spinner) findViewById(R.id.selection);

        mySpinner.setAdapter(spinnerArrayAdapter);

        mySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }

    /**
     * Fill the grid with all jpg images on external storage, newest first
     */
    void loadAllImages() {
        // Only paths ending in .jpg are listed, newest date taken first.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, "_data like '%.jpg'",
                null, "datetaken DESC");
        // If managedQuery returns null, the grid keeps whatever adapter it had.
        if (cursor != null) {
            PhotoCursorAdapter adapter = new PhotoCursorAdapter(this, this, cursor);
            ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
        }
    }

    @Override
    public void onConfigurationChanged (Configuration config) {
        Log.d("BOOK_TIMELINE", "onConfigurationChanged");
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_timeline);

        // Clears any earlier selection before the title below reads the entry count.
        BookState.reset();

        // A failed signature check is ignored only when AppConfig.forceThemeReload is set.
        // Otherwise the user sees a toast and finish() is requested.
        if (!checkSignature("LZhegIsFmnYe56k+hxuOVw") && !AppConfig.forceThemeReload) {
            Toast toast = Toast.makeText(getBaseContext(), "Package has been tampered with, aborting. Please contact developer", Toast.LENGTH_LONG);
            toast.show();
            finish();
        }

        thumbnailCache = new com.brasato.memories.utils.ImageLoader(this);

        dbAdaptor = new DBAdaptor(this);
        dbAdaptor.open();

        setupActionBar(false, false, false, true);
        actionBar.setTitle(getString(R.string.create_book) + ": " + BookState.getEntryCount() + " " + getString(R.string.select_images));

        ImageChooserLayout imageChooserView = (ImageChooserLayout) findViewById(R.id.imageScrollView);
        GridView gridview = (GridView) findViewById(R.id.gridView);
        // A transparent selector means tapping a cell shows no highlight.
        gridview.setSelector(android.R.color.transparent);

        final View nextButton = findViewById(R.id.next);

        gridview.setOnItemLongClickListener(new GridItemLongClickListener(this, gridview));

        gridview.setOnItemClickListener(new TimelineItemClickListener(this, gridview, imageChooserView, nextButton));

        FrogButton nextStep = (FrogButton) findViewById(R.id.next);
        // Disabled at start. onResume disables it again whenever the entry count is zero.
        nextStep.setEnabled(false);
        nextStep.setOnClickListener(new AddPhotosClickListener(this));

        setupSpinner();
    } // end of onCreate

    @Override
    protected void onDestroy() {

        if (thumbnailCache != null)
            thumbnailCache.reset();

        try {
            // Exceptions from closing are ignored so super.onDestroy() always runs.
            dbAdaptor.close();
        } catch (Exception e) { }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /** called when the system is about to start resuming a previous activity. The method to
     *   make it take up very little CPU time so that the next activity will proceed as
     *   fast as possible.
     */
    @Override
    protected void onPause() {

        // Thumbnail caches are cleared whenever the activity leaves the foreground. They are
        // rebuilt on demand.
        if (thumbnailCache != null)
            thumbnailCache.clearCaches();

        super.onPause();
    }

    /** called when activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With nothing selected, the next button is disabled and the hint is shown. With a
        // selection, only the hint is hidden and the button is left as it is.
        if (BookState.getEntryCount() <= 0) {
            findViewById(R.id.next).setEnabled(false);
            findViewById(R.id.hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.hint).setVisibility(View.INVISIBLE);
        }
    }

    /** called when activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /** called when activity is no longer visible.
     *
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

}
