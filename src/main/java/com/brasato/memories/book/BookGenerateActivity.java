/*
 * Final step of book creation. It shows a summary of the book held in BookState (photo count,
 * title, format and theme) and wires the generate, cancel, open, shelf and share buttons to
 * listener classes. showFinishedBook switches to a finished view with a cover whose title is
 * styled from theme attributes. onKeyDown reads task and bookGenerated, which this class leaves at
 * null and false: keys are ignored while the task runs, and after generation Back returns to
 * StartActivity. An incomplete BookState sends the user to StartActivity instead of building the
 * screen.
 */
package com.brasato.memories.book;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.tools.FileUtils;
import com.brasato.memories.AppConfig;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;

import java.io.File;
import java.text.DateFormat;

public class BookGenerateActivity extends BaseActivity {
	static final String[] PROJECTION_COLUMNS = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.ImageColumns.DATE_TAKEN };

	/**
	 * Once true, Back sends the user back to the start screen.
	 */
	boolean bookGenerated = false;

	/**
	 * Theme resources for BookState's theme and size, built in onCreate and used here for the
	 * example image.
	 */
	ThemeResources thTools;

	/**
	 * Null until generation starts; onKeyDown reads isRunning from it to block keys during
	 * generation.
	 */
	PdfBookTask task;

	DateFormat dateFormat;
	
	
	
	/**
	 * Name of the PDF that openPdf opens; it must be set before openPdf runs.
	 */
	String fileName;

	/**
	 * Opens the generated book in a PDF viewer
	 */
	void openPdf() {
		File externalStorage = Environment.getExternalStorageDirectory();
		// Resolves under the external storage root. For example, a fileName of x.pdf gives
		// root/BeautifulMemories/books/x.pdf.
		Uri uri = Uri.fromFile(new File(externalStorage, "/BeautifulMemories/books" + File.separator + fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// Without an app that handles application/pdf, startActivity throws
		// ActivityNotFoundException, which is shown as a toast instead of crashing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getBaseContext(), getString(R.string.pdf_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Switches the screen to the view of the finished book
	 */
	void showFinishedBook() {
		// Hides the progress and setup views and shows the finished content with its small
		// buttons.
		actionBar.setTitle(getString(R.string.create_book) + ": " + getString(R.string.your_book));
		findViewById(R.id.progressBox).setVisibility(View.GONE);
		findViewById(R.id.small_buttons).setVisibility(View.VISIBLE);
		findViewById(R.id.finishContent).setVisibility(View.VISIBLE);
		findViewById(R.id.content).setVisibility(View.GONE);
		findViewById(R.id.buttons).setVisibility(View.GONE);

		ImageView finishBook = (ImageView) findViewById(R.id.finishBook);
		TextView coverTitle = (TextView) findViewById(R.id.coverTitle);
		// A missing title is replaced with R.string.bm and stored back in BookState, so later
		// screens see the same title.
		if (BookState.hasTitle()) {
			coverTitle.setText(BookState.getTitle());
		} else {
			BookState.setTitle(getString(R.string.bm));
			coverTitle.setText(getString(R.string.bm));
		}

		Theme theme = BookState.getTheme();
		ThemeResources themeResources = new ThemeResources(getBaseContext(), BookState.getTheme().id, theme.pathUri, BookState.getSize());
		try {
			// A header font that cannot be loaded is only logged, and the title keeps its default
			// typeface.
			coverTitle.setTypeface(Typeface.createFromFile(themeResources.getFontHeaderPath()), Typeface.NORMAL);
		} catch (Exception e) {
			Log.e("BOOK_GENERATION", "Font not found: " + e);
		}

		DBAdaptor db = new DBAdaptor(getBaseContext());
		db.open();
		// Theme attributes are stored as strings and parsed here. The title size is reduced by 20,
		// so 60 becomes 40. A missing or non-numeric value makes parseFloat throw, and parseColor
		// below needs a color string such as #RRGGBB.
		float titleSize = Float.parseFloat(SqlTools.getThemeAttributeValue(db, theme.id, "TitleTextSize")) - 20.0f;
		String shadowColor = SqlTools.getThemeAttributeValue(db, theme.id, "TitleShadowColor");
		float lineSpacing = Float.parseFloat(SqlTools.getThemeAttributeValue(db, theme.id, "TitleLineSpacing"));
		String titleColor = SqlTools.getThemeAttributeValue(db, theme.id, "TitleColor");
		db.close();

		coverTitle.setTextSize(titleSize);
		// The shadow has radius 1 and is offset 3 pixels right and down; line spacing adds the
		// theme value with a multiplier of 1.
		coverTitle.setShadowLayer(1.0f, 3.0f, 3.0f, Color.parseColor(shadowColor));
		coverTitle.setLineSpacing(lineSpacing, 1.0f);
		coverTitle.setTextColor(Color.parseColor(titleColor));

		// Shows the empty_frog drawable when getCoverBitmap returns null.
		Bitmap cover = themeResources.getCoverBitmap(false);
		if (cover != null) {
			finishBook.setImageBitmap(cover);
		} else {
			finishBook.setImageResource(R.drawable.empty_frog);
		}
		finishBook.setOnClickListener(new PdfPreviewClickListener(this, finishBook));

		Button buyButton = (Button) findViewById(R.id.buyButton2);
		// Without the purchase, the second buy button is shown and PREF_BILLING_CREATED_BOOK is
		// stored as true.
		if (!AppConfig.billingPurchased) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setOnClickListener(new BillingOpenAltListener(this));
			SharedPreferences.Editor editor = getSharedPreferences("froggymemories_preference", 0).edit();
			editor.putBoolean("PREF_BILLING_CREATED_BOOK", true);
			editor.commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_generate);

		// An incomplete BookState means the earlier choices are gone, so StartActivity is opened
		// with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
		// StartActivity. None of the setup below runs.
		if(BookState.isIncomplete()) { // if the book session was lost go back to start
			Toast.makeText(getBaseContext(), "Yiks! Session Lost, try again", Toast.LENGTH_SHORT).show();
			Intent startActivity = new Intent(getBaseContext(), StartActivity.class);
			startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startActivity);
		} else { //here the activity starts normally
			// Must be built before the theme image is loaded further down.
			thTools = new ThemeResources(BookGenerateActivity.this, BookState.getTheme().id, BookState.getTheme().pathUri, BookState.getSize());
			
			dateFormat = android.text.format.DateFormat.getDateFormat(this);

			setupActionBar(false, false, false, true);
			actionBar.setTitle(getString(R.string.create_book) + ": " + getString(R.string.generate_book));

			((TextView) findViewById(R.id.bookPhotos)).setText(String.valueOf(BookState.getEntryCount()));

			TextView bookTitle = (TextView) findViewById(R.id.bookTitle);
			if (BookState.hasTitle()) {
				bookTitle.setText(BookState.getTitle());
			} else {
				BookState.setTitle(getString(R.string.bm));
				bookTitle.setText(getString(R.string.bm));
			}

			TextView bookFormat = (TextView) findViewById(R.id.bookFormat);
			// Each listed BookSize sets its own label and picture. VIRTUAL matches none of these
			// branches, so the layout's defaults stay.
			if (BookState.getSize().equals(BookSize.A5_PORTRAIT)) {
				ImageView img = (ImageView) findViewById(R.id.bookFormatImg);
				img.setImageDrawable(getResources().getDrawable(R.drawable.format_a5));
				bookFormat.setText(getString(R.string.single_a5_page));
			} else if (BookState.getSize().equals(BookSize.A4_PORTRAIT)) {
				ImageView img = (ImageView) findViewById(R.id.bookFormatImg);
				img.setImageDrawable(getResources().getDrawable(R.drawable.format_a4));
				bookFormat.setText(getString(R.string.single_a4_page));
			} else if (BookState.getSize().equals(BookSize.US_LETTER_PORTRAIT)) {
				bookFormat.setText(getString(R.string.single_us_page));
				ImageView img = (ImageView) findViewById(R.id.bookFormatImg);
				img.setImageDrawable(getResources().getDrawable(R.drawable.format_us));
			} else if (BookState.getSize().equals(BookSize.QUAD)) {
				bookFormat.setText(getString(R.string.quad_page));
				ImageView img = (ImageView) findViewById(R.id.bookFormatImg);
				img.setImageDrawable(getResources().getDrawable(R.drawable.format_quad));
			} else if (BookState.getSize().equals(BookSize.A4_PRINTABLE)) {
				bookFormat.setText(getString(R.string.printable_book));
				ImageView img = (ImageView) findViewById(R.id.bookFormatImg);
				img.setImageDrawable(getResources().getDrawable(R.drawable.format_print));
			}

			// The image and the name share one try block, so if loading the example bitmap throws,
			// the theme name is not set either.
			try {
				((ImageView) findViewById(R.id.bookThemeImg)).setImageBitmap(thTools.getExampleBitmap());
				((TextView) findViewById(R.id.bookTheme)).setText(BookState.getTheme().name);
			} catch (Exception e) {
				Log.e("BOOK_GENERATION", "Theme image not found:\n" + e);
			}
			
			Button buttonOpen = (Button) findViewById(R.id.btnViewBook);
			buttonOpen.setOnClickListener(new PdfGenerateClickListener(BookGenerateActivity.this));
			buttonOpen.setOnTouchListener(new OpenButtonTouchListener(BookGenerateActivity.this, buttonOpen));
			
			
			Button buttonShelf = (Button) findViewById(R.id.btnViewBookShelf);
			buttonShelf.setOnClickListener(new ShelfOpenClickListener(BookGenerateActivity.this));
			buttonShelf.setOnTouchListener(new ShelfButtonTouchListener(BookGenerateActivity.this, buttonShelf));
			
			Button buttonShare = (Button) findViewById(R.id.btnShareBook);
			buttonShare.setOnClickListener(new ContactOverviewClickListener(BookGenerateActivity.this));
			buttonShare.setOnTouchListener(new ShareButtonTouchListener(BookGenerateActivity.this, buttonShare));
			
			Button buttonGenerateOpen = (Button) findViewById(R.id.btnGenerate);
			buttonGenerateOpen.setOnClickListener(new StartGenerateClickListener(BookGenerateActivity.this, buttonGenerateOpen));
			
			Button buttonCancel = (Button) findViewById(R.id.btnCancel);
			// The cancel listener receives the generate button, not the cancel button.
			buttonCancel.setOnClickListener(new CancelGenerateClickListener(BookGenerateActivity.this, buttonGenerateOpen));
			
			
			// Warns without blocking when getExternalStorageSizeMb returns less than 10.
			if(FileUtils.getExternalStorageSizeMb() < 10L) { // warn when the external storage size is below the limit
				Toast.makeText(getBaseContext(), getString(R.string.disk_space_low), Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning without calling super.onKeyDown skips the default key handling, so Back cannot
		// leave the screen while generation runs.
		if (task != null && task.isRunning()) {
            return false;
        } else if (bookGenerated && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent startActivity = new Intent(getBaseContext(), StartActivity.class);
			startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startActivity);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Visibility is refreshed on every resume, so after a purchase on the billing screen the
		// button is hidden on return.
		Button paypal= (Button) findViewById(R.id.buyButton);
		if(!AppConfig.billingPurchased) {
			paypal.setVisibility(View.VISIBLE);
			paypal.setOnClickListener(new BillingOpenListener(this));
		} else {
			paypal.setVisibility(View.GONE);
		}

		
	}

}
