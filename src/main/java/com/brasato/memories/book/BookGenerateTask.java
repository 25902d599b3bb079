/*
 * Builds a virtual flip book in the background from the entries and options held in BookState.
 * BookBuilder renders each entry into a page image in a tmp folder under the app's external files
 * dir, followed by a title cover, a watermark page, a small theme image and a properties file of
 * metadata. All these paths are zipped into a .zbm file on external storage, and its path is
 * stored on the activity. onPreExecute shows the progress box and sets the bar's range, and
 * onProgressUpdate reports page numbers. onPostExecute marks the book saved and records the file
 * name in the database, while cancelling only hides the progress box.
 */
package com.brasato.memories.book;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.SdkCompat;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.flipbook.BookBuilder;
import com.brasato.memories.utils.ZipArchiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Random;

final class BookGenerateTask extends AsyncTask
{

    /**
     * Starts true, so isRunning reports false until onPreExecute runs; onCancelled and
     * onPostExecute both set it back.
     */
    private boolean finished = true;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Set in onPreExecute to the entry count plus 2, for the entry pages plus the title and
     * watermark covers, and shown as the denominator of the progress text.
     */
    private int totalPages;

    final BookGenerateVirtualActivity activity;

    /**
     * The constructor reads and changes the activity's views, so the task has to be created on the
     * UI thread after the layout is set; it hides the small buttons and the finish content while
     * the book is built.
     */
    public BookGenerateTask(BookGenerateVirtualActivity activity)
    {
        this.activity = activity;

        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);

        progressText = (TextView) activity.findViewById(R.id.textProgress);
        progressText.setText(activity.getString(R.string.preparing_book));

        activity.findViewById(R.id.small_buttons).setVisibility(View.GONE);
        activity.findViewById(R.id.finishContent).setVisibility(View.GONE);
    }

    /**
     * Allow calling code to see if a session is running or not
     * @return
     */
    public final boolean isRunning()
    {
        return !finished;
    }

    /**
     * Runs on the worker thread through doInBackground and returns only the archive's file name,
     * not its full path.
     */
    private String buildBook()
    {
        // Page images and the metadata file are written to this tmp folder, and each run
        // overwrites files that have the same names.
        File cacheDir = new File(activity.getBaseContext().getExternalFilesDir(null), "tmp");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        ThemeResources themeResources = new ThemeResources(activity.getBaseContext(), BookState.getTheme().id, BookState.getTheme().pathUri, BookSize.VIRTUAL);

        List<RecordRow> entries = BookState.getEntries();

        // Slot layout: index 0 is the title cover, 1 to n are the entry pages, n+1 is the
        // watermark, n+2 is the small theme image and n+3 is the properties file; with 3 entries
        // the array holds 7 paths.
        String[] pages = new String[entries.size() + 4];

        BookBuilder builder = new BookBuilder(themeResources, activity.getBaseContext());
        Bitmap pageBitmap;

        int currentPage = 0;
        RecordRow currentRow;

        DBAdaptor dbAdaptor = new DBAdaptor(activity.getBaseContext());
        dbAdaptor.open();

        Cursor cursor;

        // currentPage is incremented before it is used, so entry index i lands in pages[i+1] and
        // the published progress value is i+1.
        for (int index = 0; index < entries.size(); index++) {
            publishProgress(new Integer[]{currentPage + 1});
            currentPage++;
            currentRow = entries.get(index);

            StringBuilder sideText = new StringBuilder();

            String caption;
            // The caption is set only when the comments option is on and the entry has a
            // non-empty description; otherwise null is passed.
            if (BookState.hasComments() && currentRow.description != null && currentRow.description.length() > 0) {
                caption = currentRow.description;
            } else {
                caption = null;
            }

            if (BookState.hasDate()) {
                // The photo's date is looked up in MediaStore by matching its DATA path to the
                // entry name; when several rows match, the newest DATE_TAKEN sorts first and is
                // the one read.
                cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, BookGenerateVirtualActivity.PHOTO_COLUMNS, MediaStore.Images.Media.DATA + "=?", new String[]{String.valueOf(currentRow.name)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                cursor.moveToFirst();

                // read date taken timestamp
                if (cursor.isAfterLast() == false) {
                    currentRow.createdMillis = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                }

                // The cursor from managedQuery is unmanaged before it is closed here, so the
                // activity does not later handle a cursor that is already closed.
                activity.stopManagingCursor(cursor);
                cursor.close();

                // Only a positive timestamp adds a date to the side text, formatted with the
                // activity's dateFormat.
                if (currentRow.createdMillis > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(currentRow.createdMillis);
                    Log.d("BOOK_GENERATE", "date = " + cal.getTime().toString());
                    sideText.append(activity.dateFormat.format(cal.getTime()));
                }
            }

            // The language follows the date after a comma, so an entry with both gives side text
            // like "date, language"; with neither, an empty string is passed to the builder.
            if (BookState.hasLocation() && currentRow.language != null) {

                if (sideText.length() > 0) {
                    sideText.append(", ");
                }

                sideText.append(currentRow.language);
            }

            Log.d("FLIP_BOOK", "*Making Book*");
            pageBitmap = builder.createSpreadPage(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, caption, sideText.toString(), currentRow.name, currentRow.color);

            try {
                // Each entry page is named with a five-digit zero-padded number, so page 12
                // becomes page00012.bmp, and is written as JPEG at quality 80. A failed write is
                // logged and the loop goes on to the next entry.
                pages[currentPage] = cacheDir.getAbsolutePath() + "/page" + String.format("%05d", currentPage) + ".bmp";
                FileOutputStream out = new FileOutputStream(pages[currentPage]);
                pageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException exc) {
                Log.e("BOOK_GENERATE", exc.getMessage(), exc);
            } catch (IOException exc) {
                Log.e("BOOK_GENERATE", exc.getMessage(), exc);
            } catch (IllegalStateException exc) {
                Log.e("BOOK_GENERATE", exc.getMessage(), exc);
            }

            // Recycling frees this page's pixel memory before the next page is rendered.
            pageBitmap.recycle();
        }

        dbAdaptor.close();
        builder.recycle();


        // The cover shows the user's title when BookState has one and otherwise the app's default
        // string; the same title is written into the metadata.
        String title = activity.getString(R.string.bm);
        if (BookState.hasTitle()) {
            title = BookState.getTitle();
        }

        try {
            // The title cover takes slot 0 at JPEG quality 85 and the watermark takes the slot
            // after the last entry at quality 95. Each publishes the next progress value, so
            // progress ends at n+2.
            pageBitmap = builder.createTitleCover(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, title, BookState.getTheme().id);
            pages[0] = cacheDir.getAbsolutePath() + "/page" + String.format("%05d", 0) + ".bmp";

            FileOutputStream out = new FileOutputStream(pages[0]);
            pageBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();

            publishProgress(new Integer[]{currentPage + 1});
            currentPage++;

            pageBitmap.recycle();

            // watermark page
            pageBitmap = builder.createWatermarkCover(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, BookState.getTheme().id);
            pages[currentPage] = cacheDir.getAbsolutePath() + "/page" + String.format("%05d", currentPage) + ".bmp";

            out = new FileOutputStream(pages[currentPage]);
            pageBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            out.close();

            publishProgress(new Integer[]{currentPage + 1});
            currentPage++;

            pageBitmap.recycle();

            // The theme's small books image is saved as zbook.bmp in PNG at quality 100 and does
            // not advance the progress count.
            pageBitmap = themeResources.getBooksSmallBitmap();
            pages[currentPage] = cacheDir.getAbsolutePath() + "/zbook.bmp";

            out = new FileOutputStream(pages[currentPage]);
            pageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            currentPage++;
            pageBitmap.recycle();

        } catch (FileNotFoundException exc) {
            Log.e("BOOK_GENERATE", exc.getMessage(), exc);
        } catch (IOException exc) {
            Log.e("BOOK_GENERATE", exc.getMessage(), exc);
        }

        // add meta data file
        long timestamp = System.currentTimeMillis();
        Random rand = new Random();

        // add meta file to end of page list
        Properties meta = new Properties();
        meta.setProperty("title", title);
        meta.setProperty("theme", BookState.getTheme().name);
        meta.setProperty("date", "" + timestamp);
        // count is the full array length, the entries plus four, so it includes both covers, the
        // small image and this properties file itself.
        meta.setProperty("count", "" + pages.length);
        meta.setProperty("security", "1");
        meta.setProperty("version", "1");
        // uniqueid is the timestamp with a random number from 0 to 19 appended as text, so a
        // timestamp of 1500 and a draw of 7 give "15007".
        meta.setProperty("uniqueid", "" + timestamp + rand.nextInt(20));
        meta.setProperty("type", "FLIPBOOK");

        try {
            FileOutputStream metaOut = new FileOutputStream(cacheDir.getAbsolutePath() + "/default.properties");
            meta.store(metaOut, null);
            metaOut.close();
        } catch (IOException exc) {
            Log.e("BOOK_GENERATE", exc.getMessage(), exc);
        }

        // The properties file takes the last slot, so it goes into the archive along with the
        // pages.
        pages[currentPage] = cacheDir.getAbsolutePath() + "/default.properties";

        // The archive name uses the same timestamp that is written as the metadata date.
        final String zbookFilename = "book_" + timestamp + ".zbm";

        // The archive is stored in a fixed BeautifulMemories/virtual folder on shared external
        // storage, which is created on first use.
        File filePath = new File(Environment.getExternalStorageDirectory(), "/BeautifulMemories/virtual");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        String zipFilePath = new File(filePath, zbookFilename).getAbsolutePath();

        ZipArchiver arch = new ZipArchiver(pages, zipFilePath);
        arch.zip();

        // The full archive path is kept on the activity, while only the bare file name is returned
        // for onPostExecute.
        activity.bookPath = zipFilePath;

        return zbookFilename;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildBook();
    }

    @Override
    protected final void onCancelled()
    {
        // On cancel only the progress box is hidden; AsyncTask then skips onPostExecute, so the
        // book is neither marked saved nor stored in the database.
        finished = true;
        activity.findViewById(R.id.progressBox).setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        String zbookFilename = (String) result;

        finished = true;
        // result is the file name from buildBook; the book is first marked saved and then stored
        // in the database under that name.
        BookGenerateVirtualActivity.markBookSaved(activity);
        BookGenerateVirtualActivity.storeBookInDatabase(activity, zbookFilename);
    }

    @Override
    protected final void onPreExecute()
    {
        finished = false;

        activity.findViewById(R.id.progressBox).setVisibility(View.VISIBLE);
        // The bar's maximum is the entry count plus 2, which matches the last progress value
        // published after the watermark page.
        totalPages = BookState.getEntryCount() + 2;
        progressBar.setMax(totalPages);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {

        // publishProgress receives an Integer[] as its whole varargs array, so this cast succeeds
        // and ints[0] is the current page number.
        Integer[] ints = (Integer[]) values;

        progressText.setText(String.format(activity.getString(R.string.page_progress), ints[0], totalPages));
        progressBar.setProgress(ints[0]);
    }
}
