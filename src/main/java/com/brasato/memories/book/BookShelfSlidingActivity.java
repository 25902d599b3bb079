/*
 * Shows four horizontal shelves of books: PDF books and flipbooks read from tbl_books, shared
 * books from SqlTools, and one entry per tag in use. onCreate and onConfigurationChanged both set
 * the layout and load the icons before filling any shelf. Each shelf loader opens a DBAdaptor,
 * copies the rows into EntryRecords, and closes the database. It then adds one item view per
 * record, each with its own click, long-click and touch listeners. The static helpers build
 * QuickAction menus on the activity's filterHelper. createBook shows progressDialog while a
 * ZipCreationRunnable runs on a new thread, and isTouchLocked reads that dialog. onCreate starts a
 * DownloadScanTask, which onPause stops and cancels.
 */
package com.brasato.memories.book;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmero.ui.quickaction.ActionItem;
import com.telmero.ui.quickaction.QuickAction;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Tag;
import com.brasato.memories.flipbook.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookShelfSlidingActivity extends BaseActivity
{

	/**
	 * Set by createBook. While it is non-null and showing, isTouchLocked reports true.
	 */
	ProgressDialog progressDialog;
	/**
	 * Copied from the CLEAR_FLAG intent extra in onCreate and read by onKeyDown. It stays false
	 * when the intent has no extras.
	 */
	private boolean returnToStart;

	/**
	 * Filled by loadIcons and shared by the quick-action menus. loadIcons must run before any menu
	 * is built, or the menus get null icons.
	 */
	Drawable shareIcon, trashIcon, bookIcon;
	private Drawable emailIcon;
	/**
	 * Created only in onCreate. onPause dereferences it without a null check.
	 */
	private DownloadScanTask loadTask;

	// Arrows are visible while the shelf is pressed or moved, hidden once released
	static void toggleArrows(MotionEvent event, View leftArrow, View rightArrow)
	{
		// The two checks are independent, and any other action leaves the visibility of both
		// arrows unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}
	}

	static void showBookActions(BookShelfSlidingActivity activity, EntryRecord entry)
	{
		// Each call replaces the activity's filterHelper. Items show in the order added: view,
		// share, remove.
		activity.filterHelper = new QuickAction(activity);
		activity.filterHelper.addActionItem(new ActionItem(activity.bookIcon, activity.getResources().getString(
				R.string.view)));
		activity.filterHelper.addActionItem(new ActionItem(activity.shareIcon, activity.getResources().getString(
				R.string.share)));
		activity.filterHelper.addActionItem(new ActionItem(activity.trashIcon, activity.getResources().getString(
				R.string.remove)));
		// The listener keeps the entry, so whichever item is chosen acts on this book.
		activity.filterHelper.setItemDialogListener(new BookShelfPdfDialogListener(activity, entry));
	}

	static void createBook(BookShelfSlidingActivity activity, String themeFolder, String tagName)
	{
		// The dialog is indeterminate and cancelable, and it is shown before the thread starts, so
		// isTouchLocked is already true when the work begins. If the user cancels it, isShowing
		// turns false and touches are accepted again while the thread is still running.
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.creating_book), true,
				true);
		new Thread(new ZipCreationRunnable(activity, themeFolder, tagName)).start();
	}

	/**
	 * Builds a two-item menu: view, then delete. It loads fresh drawables instead of the shared
	 * icons and tints only its own trash copy.
	 */
	static void showDeleteActions(BookShelfSlidingActivity activity, EntryRecord entry)
	{
		activity.filterHelper = new QuickAction(activity);
		// The red, green and blue channels are multiplied by the grey colour's channels. The added
		// colour has zero in those channels, so nothing is added to them.
		LightingColorFilter colorFilter = new LightingColorFilter(activity.getResources().getColor(
				R.color.quick_action_grey), 0xFF000000);
		Drawable trashDrawable = activity.getResources().getDrawable(R.drawable.ic_action_trash);
		Drawable bookDrawable = activity.getResources().getDrawable(R.drawable.ic_action_book);
		trashDrawable.setColorFilter(colorFilter);
		activity.filterHelper.addActionItem(new ActionItem(bookDrawable, activity.getResources().getString(
				R.string.view)));
		activity.filterHelper.addActionItem(new ActionItem(trashDrawable, activity.getResources().getString(
				R.string.delete)));
		activity.filterHelper.setItemDialogListener(new BookShelfSharedDialogListener(activity, entry));
	}

	/**
	 * Has the same three items in the same order as showBookActions, but it routes choices to
	 * BookShelfVirtualDialogListener.
	 */
	static void showRemoveActions(BookShelfSlidingActivity activity, EntryRecord entry)
	{
		activity.filterHelper = new QuickAction(activity);
		activity.filterHelper.addActionItem(new ActionItem(activity.bookIcon, activity.getResources().getString(
				R.string.view)));
		activity.filterHelper.addActionItem(new ActionItem(activity.shareIcon, activity.getResources().getString(
				R.string.share)));
		activity.filterHelper.addActionItem(new ActionItem(activity.trashIcon, activity.getResources().getString(
				R.string.remove)));
		activity.filterHelper.setItemDialogListener(new BookShelfVirtualDialogListener(activity, entry));
	}

	final boolean isXLargeScreen()
	{
		// The mask keeps only the screen-size bits of screenLayout, so other layout flags do not
		// affect the comparison.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	final boolean isLandscape()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// Books take no presses while a tag book is being created
	final boolean isTouchLocked()
	{
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * columnThreshold is static. On an xlarge screen it becomes 7 in portrait and 8 in landscape.
	 * On other screens it is left as it is, starting at 4.
	 */
	private void loadIcons()
	{
		if (isXLargeScreen() && !isLandscape())
		{
			columnThreshold = 7;
		}
		else if (isXLargeScreen() && isLandscape())
		{
			columnThreshold = 8;
		}

		// Tint the trash and email icons grey
		LightingColorFilter colorFilter = new LightingColorFilter(getResources().getColor(
				R.color.quick_action_grey), 0xFF000000);

		trashIcon = getResources().getDrawable(R.drawable.ic_action_trash);
		bookIcon = getResources().getDrawable(R.drawable.ic_action_book);
		shareIcon = getResources().getDrawable(R.drawable.ic_action_share);
		emailIcon = getResources().getDrawable(R.drawable.ic_action_email);
		emailIcon.setColorFilter(colorFilter);
		trashIcon.setColorFilter(colorFilter);
	}

	/**
	 * Has only view and share, with no remove item, and routes choices to
	 * BookShelfTaggedDialogListener.
	 */
	static void showShareActions(BookShelfSlidingActivity activity, EntryRecord entry)
	{
		activity.filterHelper = new QuickAction(activity);
		activity.filterHelper.addActionItem(new ActionItem(activity.bookIcon, activity.getResources().getString(
				R.string.view)));
		activity.filterHelper.addActionItem(new ActionItem(activity.shareIcon, activity.getResources().getString(
				R.string.share)));
		activity.filterHelper.setItemDialogListener(new BookShelfTaggedDialogListener(activity, entry));
	}

	/**
	 * Lists the books whose TYPE equals the PDF label, newest first by creation time, and wires
	 * every book for open, long-press options and press feedback.
	 */
	private void loadPdfShelf()
	{
		// Load shelf
		BookShelfHorizonalScollView horizontalPdfScollView = (BookShelfHorizonalScollView) findViewById(R.id.pdfShelf);

		// Left and Right arrows
		ImageView leftArrow = (ImageView) findViewById(R.id.pdf_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.pdf_right_arrow);

		DBAdaptor db = new DBAdaptor(BookShelfSlidingActivity.this);
		db.open();

		OutputFormat bookType = OutputFormat.PDF;
		List<EntryRecord> validBooks = new ArrayList<EntryRecord>();

		// Get the PDF books from the database
		Cursor cursor = db.query(
				"tbl_books",
				"TYPE=" + DatabaseUtils.sqlEscapeString(bookType.getLabel()),
				"CREATED_TIMESTAMP_MILLI DESC",
				"500");

		// On an empty result isAfterLast is already true, so the loop is skipped and the shelf
		// stays empty.
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			EntryRecord entry = new EntryRecord();
			// Several columns land in fields with other names: TITLE goes to imageUri,
			// BOOK_FILENAME to themeName, PATH_URI to format, THEME_URI to location and PAGES to
			// orientation.
			entry.entryId = cursor.getLong(cursor.getColumnIndex("ID"));
			entry.imageUri = cursor.getString(cursor.getColumnIndex("TITLE"));
			entry.themeName = cursor.getString(cursor.getColumnIndex("BOOK_FILENAME"));
			entry.format = cursor.getString(cursor.getColumnIndex("PATH_URI"));
			entry.location = cursor.getString(cursor.getColumnIndex("THEME_URI"));
			entry.outputFormat = OutputFormat.fromLabel(cursor.getString(cursor
					.getColumnIndex("TYPE")));
			entry.storeSource = StorageType.fromLookupName(cursor
					.getString(cursor.getColumnIndex("STORAGE_LOCATION")));
			// Only a stored value of 1 counts as shown in the shelf. Any other value gives false.
			entry.enabled = cursor.getInt(cursor.getColumnIndex("DISPLAY_IN_SHELF")) == 1;
			entry.orientation = cursor.getInt(cursor.getColumnIndex("PAGES"));
			entry.dateTakenMillis = cursor.getLong(cursor.getColumnIndex("CREATED_TIMESTAMP_MILLI"));

			validBooks.add(entry);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		// Add scrapbooks to shelf
		for (int i = 0; i < validBooks.size(); i++)
		{
			EntryRecord currentBook = validBooks.get(i);

			// Forces PDF here, whatever fromLabel returned for the row.
			currentBook.outputFormat = OutputFormat.PDF;

			// Item views are added in list order, so the newest book comes first.
			LinearLayout itemView = horizontalPdfScollView.addItemView(currentBook);

			itemView.setOnClickListener(new PdfOpenClickListener(BookShelfSlidingActivity.this, currentBook));

			// Handle when the scrapbook is touched by the user for more options
			itemView.setOnLongClickListener(new BookShelfOptionsLongClickListener(BookShelfSlidingActivity.this,
					currentBook));

			// The background is read before the touch listener is attached, so the listener keeps
			// the unpressed background.
			Drawable originalBackground = itemView.getBackground();
			itemView.setOnTouchListener(new BookShelfFolderTouchListener(BookShelfSlidingActivity.this,
					originalBackground));
		}

		// The arrow listener is added only when there are more books than columnThreshold. For
		// example, 5 books with the default 4 get arrows and 4 books do not, while on an xlarge
		// landscape screen 9 books are needed.
		if (validBooks.size() > columnThreshold)
		{
			// Add touch listener for the arrows
			horizontalPdfScollView.setOnTouchListener(new ShelfImagesTouchListener(BookShelfSlidingActivity.this,
					leftArrow, rightArrow));
		}
	}

	// Removes the book from the database and deletes its file
	static void deleteBook(BookShelfSlidingActivity activity, EntryRecord entry)
	{
		DBAdaptor db = new DBAdaptor(activity);
		db.open();
		// Removes the row first, so the book leaves every shelf even if deleting the file fails.
		// The result of File.delete is ignored.
		db.delete("tbl_books", "ID=" + entry.entryId);
		db.close();
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		// The file name comes from themeName, which holds BOOK_FILENAME for books loaded by the
		// PDF and virtual shelves.
		new File(externalStorageDirectory, "/BeautifulMemories/books" + File.separator + entry.themeName).delete();
	}

	/**
	 * Unlike the other shelf loaders, this one gets its views through getOrCreateItemView with a
	 * second argument of 0, not through addItemView.
	 */
	final void loadFriendsShelf()
	{
		// Load shelf
		BookShelfHorizonalScollView horizontalFriendsScollView = (BookShelfHorizonalScollView) findViewById(R.id.friendsShelf);

		// Left and Right arrows
		ImageView leftArrow = (ImageView) findViewById(R.id.friends_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.friends_right_arrow);

		DBAdaptor db = new DBAdaptor(BookShelfSlidingActivity.this);
		db.open();

		// Get the shared books
		List<EntryRecord> sharedBooks = SqlTools.getSharedBooks(db);
		// The database is closed right after the query, so getSharedBooks must return a fully read
		// list.
		db.close();

		// Add shared books to shelf
		for (int i = 0; i < sharedBooks.size(); i++)
		{
			EntryRecord currentBook = sharedBooks.get(i);
			Log.d("BOOK_SHELF", "Book Title=" + currentBook.imageUri);

			// Every shared book is marked FLIPBOOK before its view is built.
			currentBook.outputFormat = OutputFormat.FLIPBOOK;

			LinearLayout itemView = horizontalFriendsScollView.getOrCreateItemView(currentBook, 0);

			itemView.setOnClickListener(new OpenBookClickListener(BookShelfSlidingActivity.this, currentBook));

			// Handle when the scrapbook is touched by the user for more options
			itemView.setOnLongClickListener(new BookLongClickListener(BookShelfSlidingActivity.this, currentBook));

			Drawable originalBackground = itemView.getBackground();
			itemView
					.setOnTouchListener(new BookPressTouchListener(BookShelfSlidingActivity.this, originalBackground));
		}

		// Uses the same rule as the other shelves: arrows only when the count is above
		// columnThreshold.
		if (sharedBooks.size() > columnThreshold)
		{
			// Add touch listener for the arrows
			horizontalFriendsScollView.setOnTouchListener(new ShelfPairTouchListener(BookShelfSlidingActivity.this,
					leftArrow, rightArrow));
		}
	}

	/**
	 * Lists only FLIPBOOK rows with DISPLAY_IN_SHELF=1, newest first. Because of that filter,
	 * enabled is always true for these entries.
	 */
	private void loadVirtualShelf()
	{
		// Load shelf
		BookShelfHorizonalScollView horizontalVirtualScollView = (BookShelfHorizonalScollView) findViewById(R.id.virtualShelf);

		// Left and Right arrows
		ImageView leftArrow = (ImageView) findViewById(R.id.virtual_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.virtual_right_arrow);

		DBAdaptor db = new DBAdaptor(BookShelfSlidingActivity.this);
		db.open();

		OutputFormat bookType = OutputFormat.FLIPBOOK;
		List<EntryRecord> validBooks = new ArrayList<EntryRecord>();

		// Get the virtual books shown in the shelf from the database
		Cursor cursor = db.query("tbl_books", "DISPLAY_IN_SHELF=1 AND "
				+ "TYPE=" + DatabaseUtils.sqlEscapeString(bookType.getLabel()),
				"CREATED_TIMESTAMP_MILLI DESC",
				null);

		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			EntryRecord entry = new EntryRecord();
			entry.entryId = cursor.getLong(cursor.getColumnIndex("ID"));
			entry.imageUri = cursor.getString(cursor.getColumnIndex("TITLE"));
			entry.themeName = cursor.getString(cursor.getColumnIndex("BOOK_FILENAME"));
			entry.format = cursor.getString(cursor.getColumnIndex("PATH_URI"));
			entry.location = cursor.getString(cursor.getColumnIndex("THEME_URI"));
			entry.outputFormat = OutputFormat.fromLabel(cursor.getString(cursor
					.getColumnIndex("TYPE")));
			entry.storeSource = StorageType.fromLookupName(cursor
					.getString(cursor.getColumnIndex("STORAGE_LOCATION")));
			entry.format = cursor.getString(cursor.getColumnIndex("PATH_URI"));
			entry.enabled = cursor.getInt(cursor.getColumnIndex("DISPLAY_IN_SHELF")) == 1;
			entry.orientation = cursor.getInt(cursor.getColumnIndex("PAGES"));
			entry.dateTakenMillis = cursor.getLong(cursor.getColumnIndex("CREATED_TIMESTAMP_MILLI"));

			validBooks.add(entry);
			cursor.moveToNext();
		}

		cursor.close();

		db.close();

		// Add virtual books to shelf
		for (int i = 0; i < validBooks.size(); i++)
		{
			EntryRecord currentBook = validBooks.get(i);

			// Forces FLIPBOOK before the view is built, matching the query filter.
			currentBook.outputFormat = OutputFormat.FLIPBOOK;
			LinearLayout itemView = horizontalVirtualScollView.addItemView(currentBook);

			itemView.setOnClickListener(new PreGeneratedBookClickListener(BookShelfSlidingActivity.this, currentBook));

			// Handle when the scrapbook is touched by the user for more options
			itemView.setOnLongClickListener(new BookShelfPopupLongClickListener(BookShelfSlidingActivity.this,
					currentBook));

			Drawable originalBackground = itemView.getBackground();
			itemView.setOnTouchListener(new BookShelfCoverTouchListener(BookShelfSlidingActivity.this,
					originalBackground));
		}

		if (validBooks.size() > columnThreshold)
		{
			// Add touch listener for the arrows
			horizontalVirtualScollView.setOnTouchListener(new BookShelfArrowTouchListener(BookShelfSlidingActivity.this,
					leftArrow, rightArrow));
		}
	}

	/**
	 * Builds one pseudo-book per tag rather than per row of tbl_books.
	 */
	private void loadTaggedShelf()
	{
		// Load shelf
		BookShelfHorizonalScollView horizontalTagScollView = (BookShelfHorizonalScollView) findViewById(R.id.taggedShelf);

		// Left and Right arrows
		ImageView leftArrow = (ImageView) findViewById(R.id.tag_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.tag_right_arrow);

		DBAdaptor db = new DBAdaptor(this);
		db.open();

		List<Tag> tags = new ArrayList<Tag>();

		// SQLite fills the bare g1.id column from one row of each name group. When two tags share
		// a name, the ID of only one of them is shown.
		Cursor cursor = db
				.rawQuery("select g1.name as NAME, g1.id as ID " + " from tbl_entry e1 "
						+ " join tbl_tags_link l1 on l1.entry_id = e1.id "
						+ " join tbl_tags g1 on l1.tags_id = g1.id where e1.deleted=0 and g1.DELETED = 0 group by g1.name order by g1.name");
		// There is one row per tag name of the tags not deleted that at least one non-deleted entry
		// uses. Grouping by name merges tags that share a name, and rows are sorted by name.
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			Tag t = new Tag();
			t.name = cursor.getString(cursor.getColumnIndex("NAME"));
			t.tagId = cursor.getLong(cursor.getColumnIndex("ID"));
			tags.add(t);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		// The count logged is the number of tags, which is also the number of tiles on this shelf.
		Log.d("BOOK_SHELF", "Number of tagged books=" + tags.size());

		// Add tagged books to shelf
		for (int i = 0; i < tags.size(); i++)
		{
			EntryRecord book = new EntryRecord();
			// entryId here holds a tag ID, not a tbl_books ID, and imageUri holds the tag name.
			book.entryId = tags.get(i).tagId;
			book.outputFormat = OutputFormat.FLIPBOOK_TAG;
			book.imageUri = tags.get(i).name;

			LinearLayout itemView = horizontalTagScollView.addItemView(book);
			itemView.setOnClickListener(new FlipBookClickListener(BookShelfSlidingActivity.this, book));

			// Handle when the scrapbook is touched by the user for more options
			itemView.setOnLongClickListener(new BookShelfMoreLongClickListener(BookShelfSlidingActivity.this, book));

			Drawable originalBackground = itemView.getBackground();
			itemView.setOnTouchListener(new BookShelfTileTouchListener(BookShelfSlidingActivity.this,
					originalBackground));
		}

		if (tags.size() > columnThreshold)
		{
			// Add touch listener for the arrows
			horizontalTagScollView.setOnTouchListener(new BookShelfPageTouchListener(BookShelfSlidingActivity.this,
					leftArrow, rightArrow));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Re-inflating the layout discards the old item views and their listeners before all four
		// shelves are reloaded. loadIcons runs again and recomputes columnThreshold for the new
		// orientation.
		setContentView(R.layout.book_shelf_sliding);

		loadIcons();

		// Load shelves
		loadPdfShelf();
		loadFriendsShelf();
		loadVirtualShelf();
		loadTaggedShelf();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before the shelf loaders call findViewById.
		setContentView(R.layout.book_shelf_sliding);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and returnToStart then stays
		// false.
		if (extras != null)
			this.returnToStart = extras.getBoolean("CLEAR_FLAG", false);

		loadIcons();

		// Load shelves
		loadPdfShelf();
		loadFriendsShelf();

		// Background task, stopped in onPause
		loadTask = new DownloadScanTask(BookShelfSlidingActivity.this);
		loadTask.execute();

		loadVirtualShelf();
		loadTaggedShelf();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When the launching intent set CLEAR_FLAG, Back starts StartActivity. The key is still
		// passed to super afterwards.
		if (returnToStart && keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(getBaseContext(), StartActivity.class);
			// CLEAR_TOP closes any activities above an existing StartActivity in the task instead
			// of stacking a new copy on top of them.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		// stopScan is called before cancel(true), which also interrupts the task's worker thread.
		// Nothing in this class restarts the task on resume.
		loadTask.stopScan();
		loadTask.cancel(true);
		super.onPause();
	}

	/**
	 * This field is static, so a value set by loadIcons on an xlarge screen carries over to later
	 * instances of the activity.
	 */
	private static int columnThreshold = 4;

	/**
	 * The Handlers are created with the activity instance and bind to that thread's looper. The
	 * two Runnables keep a reference to this activity.
	 */
	Handler loadHandler = new Handler();
	Runnable deferredLoadRunnable = new RefreshShelfRunnable(this);
	Handler refreshHandler = new Handler();
	String pendingTitle;
	Runnable taggedBookReadyRunnable = new TaggedBookReadyRunnable(this);
	/**
	 * Read once, when the activity is constructed.
	 */
	final File externalStorageDir = Environment.getExternalStorageDirectory();
}
