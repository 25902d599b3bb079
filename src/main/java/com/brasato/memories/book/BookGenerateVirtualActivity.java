/*
 * Final step of the virtual book flow. onCreate first checks that the shared BookState session is
 * complete, then shows a summary of photo count, title, format and theme preview, and wires the
 * generate, cancel, view, shelf and share buttons to listener objects. storeBookInDatabase writes
 * one book row and one entry row per photo. It then switches the screen from the progress view to
 * the finished cover, styled from theme attributes, and resets BookState, so it must run after
 * everything else that reads the session. markBookSaved and the task field are read by onKeyDown,
 * which decides whether Back leaves at once, warns first or is swallowed.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;

import java.text.DateFormat;
import java.util.List;

public class BookGenerateVirtualActivity extends BaseActivity {
    /**
     * While this reports isRunning, onKeyDown swallows every key; null is treated the same as a
     * task that is not running.
     */
    BookGenerateTask task;
    /**
     * Only markBookSaved sets this, and nothing in this class clears it.
     */
    boolean bookSaved = false;
    DateFormat dateFormat;
    String bookPath;
    String fileName;

    /**
     * Media store columns for a photo: row id, file path, orientation and date taken.
     */
    static final String[] PHOTO_COLUMNS = new String[]{MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN};
    com.brasato.memories.database.EntryRecord currentBook;

    /**
     * Counts warned Back presses on an unsaved book; once it is above zero the next Back leaves.
     * It is never reset, so only the first Back in the activity's life shows the warning.
     */
    private int backPressCount = 0;

    // Saves the generated book with its pages, then shows the finished book.
    static void storeBookInDatabase(BookGenerateVirtualActivity activity, String bookFile) {
        Log.d("BOOK_GENERATE", "storeBookInDatabase " + bookFile);
        activity.currentBook = new com.brasato.memories.database.EntryRecord();
        // The record's fields are reused: orientation holds the number of entries, themeName the
        // book file path, location the theme's path and comments the theme name.
        activity.currentBook.orientation = BookState.getEntryCount();
        activity.currentBook.outputFormat = OutputFormat.FLIPBOOK;
        activity.currentBook.themeName = bookFile;
        activity.currentBook.location = BookState.getTheme().pathUri;
        activity.currentBook.comments = BookState.getTheme().name;
        // With no title set, the stored name falls back to the bm string; BookState itself only
        // receives that title further down, when the cover is built.
        if (BookState.hasTitle()) {
            activity.currentBook.imageUri = BookState.getTitle();
        }
        else {
            activity.currentBook.imageUri = activity.getString(R.string.bm);
        }
        // latitude and longitude carry the book size's dimensions array, index 0 then index 1.
        activity.currentBook.latitude = BookState.getSize().getDimensions()[0];
        activity.currentBook.longitude = BookState.getSize().getDimensions()[1];

        DBAdaptor db = new DBAdaptor(activity.getBaseContext());
        db.open();
        // The id returned by insertBook links every entry row below to this book.
        long bookId = SqlTools.insertBook(db, activity.currentBook);
        List<RecordRow> photos = BookState.getEntries();
        for (int i = 0; i < photos.size(); i++) {
            RecordRow photo = photos.get(i);
            // Positions are 1-based and follow list order: the first photo is stored with position
            // 1, the third with 3.
            SqlTools.insertBookEntry(db, bookId, photo.rowId, photo.description, i + 1);
        }
        db.close();

        // The open listener is given this record object directly rather than reading
        // activity.currentBook later.
        com.brasato.memories.database.EntryRecord savedBook = activity.currentBook;
        activity.actionBar.setTitle(activity.getString(R.string.create_book) + ": " + activity.getString(R.string.your_book));
        // Swap to the finished view: the progress box, generation content and main buttons hide,
        // and the small buttons and finish content show.
        activity.findViewById(R.id.progressBox).setVisibility(View.GONE);
        activity.findViewById(R.id.small_buttons).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.finishContent).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.content).setVisibility(View.GONE);
        activity.findViewById(R.id.buttons).setVisibility(View.GONE);

        ImageView cover = (ImageView) activity.findViewById(R.id.finishBook);
        TextView coverTitle = (TextView) activity.findViewById(R.id.finishCoverTitle);
        if (BookState.hasTitle()) {
            coverTitle.setText(BookState.getTitle());
        }
        else {
            BookState.setTitle(activity.getString(R.string.bm));
            coverTitle.setText(activity.getString(R.string.bm));
        }

        Theme theme = BookState.getTheme();
        ThemeResources themeResources = new ThemeResources(activity.getBaseContext(), BookState.getTheme().id, theme.pathUri, BookState.getSize());
        // A missing or unreadable header font is only logged, and the title keeps its default
        // typeface.
        try {
            coverTitle.setTypeface(Typeface.createFromFile(themeResources.getFontHeaderPath()), Typeface.NORMAL);
        }
        catch (Exception ex) {
            Log.e("BOOK_GENERATE", "Font not found: " + ex);
        }

        DBAdaptor themeDb = new DBAdaptor(activity.getBaseContext());
        themeDb.open();
        // Theme attributes are stored as strings and parsed here; the cover preview shrinks the
        // title by 20, so a TitleTextSize of 60 gives 40.
        float titleSize = Float.parseFloat(SqlTools.getThemeAttributeValue(themeDb, theme.id, "TitleTextSize")) - 20.0F;
        String shadowColor = SqlTools.getThemeAttributeValue(themeDb, theme.id, "TitleShadowColor");
        float lineSpacing = Float.parseFloat(SqlTools.getThemeAttributeValue(themeDb, theme.id, "TitleLineSpacing"));
        String titleColor = SqlTools.getThemeAttributeValue(themeDb, theme.id, "TitleColor");
        themeDb.close();

        coverTitle.setTextSize(titleSize);
        // The shadow has radius 1 and is offset 3 right and 3 down; Color.parseColor accepts forms
        // such as #RRGGBB and throws IllegalArgumentException on a string it cannot read.
        coverTitle.setShadowLayer(1.0F, 3.0F, 3.0F, Color.parseColor(shadowColor));
        // The theme value is added as extra line spacing, with the multiplier left at 1.
        coverTitle.setLineSpacing(lineSpacing, 1.0F);
        coverTitle.setTextColor(Color.parseColor(titleColor));

        Bitmap coverImage = themeResources.getCoverBitmap(true);
        // If the cover bitmap cannot be loaded, a bundled placeholder drawable is shown instead
        // and the theme path is logged.
        if (coverImage != null) {
            cover.setImageBitmap(coverImage);
        }
        else {
            cover.setImageResource(R.drawable.empty_frog);
            Log.e("BOOK_GENERATE", "Unable to fetch book cover for " + theme.pathUri);
        }
        cover.setOnClickListener(new VirtualBookOpenListener(activity, cover, savedBook));

        Button buyButton = (Button) activity.findViewById(R.id.buyButton2);
        // Without a purchase, the unlock button appears and a preference flag records that a book
        // was created; commit writes it synchronously. With a purchase, nothing changes here.
        if (!AppConfig.billingPurchased) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new VirtualUnlockListener(activity));
            SharedPreferences.Editor editor = activity.getSharedPreferences("froggymemories_preference", 0).edit();
            editor.putBoolean("PREF_BILLING_CREATED_BOOK", true);
            editor.commit();
        }
        // Clearing the session comes last because every step above still reads BookState.
        BookState.reset();
    }

    /**
     * Once this is set, Back goes straight to the start screen with no confirmation. It always
     * returns true.
     */
    static boolean markBookSaved(BookGenerateVirtualActivity activity) {
        activity.bookSaved = true;
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.book_generate_virtual);

        // If the session is incomplete, a toast is shown and the start screen is launched with
        // CLEAR_TOP, which drops activities above an existing start screen in the task; none of
        // the views below are set up.
        if (BookState.isIncomplete()) {
            Toast.makeText(getBaseContext(), "Yiks! Session Lost, try again", Toast.LENGTH_SHORT).show();

            Intent startupIntent = new Intent(getBaseContext(), StartActivity.class);
            startupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startupIntent);
        }
        else {

            dateFormat = android.text.format.DateFormat.getDateFormat(this);

            setupActionBar(false,false, false,true);

            actionBar.setTitle(getString(R.string.create_book) + ": " + getString(R.string.generate_book));

            TextView photos = (TextView) findViewById(R.id.bookPhotos);
            photos.setText(String.valueOf(BookState.getEntryCount()));

            TextView title = (TextView) findViewById(R.id.bookTitle);
            if (BookState.hasTitle()) {
                title.setText(BookState.getTitle());
            }
            else {
                // The default title is written back into BookState, so later steps see the same
                // text that is displayed.
                BookState.setTitle(getString(R.string.bm));
                title.setText(getString(R.string.bm));
            }

            TextView format = (TextView) findViewById(R.id.bookFormat);
            ImageView formatImg = (ImageView) findViewById(R.id.bookFormatImg);
            formatImg.setImageDrawable(getResources().getDrawable(R.drawable.format_virtual));
            format.setText(getString(R.string.virtual_book));

            // Any failure while loading the theme preview is only logged, and the theme image and
            // name stay unset.
            try {
                ThemeResources themeResources = new ThemeResources(getBaseContext(), BookState.getTheme().id, BookState.getTheme().pathUri, BookState.getSize());
                ImageView theme = (ImageView) findViewById(R.id.bookThemeImg);
                Bitmap themeImage = themeResources.getExampleBitmap();
                theme.setImageBitmap(themeImage);
                TextView themeTxt = (TextView) findViewById(R.id.bookTheme);
                themeTxt.setText(BookState.getTheme().title);
            }
            catch (Exception ex){
                Log.e("BOOK_GENERATE", "Theme image not found:\n" + ex);
            }

            Button btnViewBook = (Button) findViewById(R.id.btnViewBook);
            // Each action button gets a click listener; the view, shelf and share buttons also get
            // a separate touch listener.
            btnViewBook.setOnClickListener(new VirtualFlipBookListener(this));
            btnViewBook.setOnTouchListener(new VirtualOpenBookTouchListener(this, btnViewBook));

            Button btnViewBookShelf = (Button) findViewById(R.id.btnViewBookShelf);
            btnViewBookShelf.setOnClickListener(new VirtualShelfListener(this));
            btnViewBookShelf.setOnTouchListener(new VirtualShelfTouchListener(this, btnViewBookShelf));

            Button shareButton = (Button) findViewById(R.id.btnShareBook);
            shareButton.setOnClickListener(new VirtualShareListener(this));
            shareButton.setOnTouchListener(new VirtualShareTouchListener(this, shareButton));

            Button btnGenerateBook = (Button) findViewById(R.id.btnGenerate);
            btnGenerateBook.setOnClickListener(new BookGenerateClickListener(this, btnGenerateBook));

            Button cancelCover = (Button) findViewById(R.id.btnCancel);
            cancelCover.setOnClickListener(new CancelClickListener(this, btnGenerateBook));

            // A result under 5 only shows a warning toast; nothing is blocked.
            long diskSize = FileUtils.getExternalStorageSizeMb();
            if (diskSize < 5) {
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
        boolean result = false;
        // While the task runs, keys are swallowed and false is returned. Otherwise keys other than
        // Back get the default handling, and Back on a saved book goes straight to the start
        // screen. An unsaved one needs a second press: the first press shows a warning and is
        // counted.
        if (task == null || !task.isRunning()) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            if (bookSaved) {
                Intent startupIntent = new Intent(getBaseContext(), StartActivity.class);
                startupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startupIntent);
            }
            else {
                if (backPressCount > 0) {
                    Intent startupIntent = new Intent(getBaseContext(), StartActivity.class);
                    startupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startupIntent);
                }
                else {
                    Toast.makeText(getBaseContext(), getString(R.string.restart_book_generation), Toast.LENGTH_SHORT).show();
                    backPressCount += 1;
                    // super is skipped for the warned press, so the default Back handling does not
                    // run.
                    return result;
                }
            }
            // After the start screen is launched, super still receives Back, so the default
            // handling runs as well.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // This runs on every resume, so the buy button is hidden again once billing is marked
        // purchased.
        Button btnBilling = (Button) findViewById(R.id.buyButton);

        if (!AppConfig.billingPurchased ) {

            btnBilling.setVisibility(View.VISIBLE);
            btnBilling.setOnClickListener(new VirtualBillingListener(this));
        }
        else {
            btnBilling.setVisibility(View.GONE);
        }
    }
}
