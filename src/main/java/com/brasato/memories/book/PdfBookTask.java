/*
 * Builds a photo book as a PDF on a background thread from the choices held in BookState, then
 * records that book in the database on the UI thread. The constructor binds the progress views.
 * onPreExecute marks the task running and sizes the bar. doInBackground hands off to generateBook,
 * which writes a cover, one page per entry and a back cover, publishing each entry's 1-based
 * index. A single PageLayout is mutated for every entry and read again by the back cover.
 * onPostExecute stores a book row plus one row per entry; after a cancel Android calls onCancelled
 * instead, so nothing is stored.
 */
package com.brasato.memories.book;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.book.helpers.PageLayout;
import com.brasato.memories.book.helpers.PdfFontLoader;
import com.brasato.memories.book.helpers.PdfImageLoader;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;
import com.brasato.memories.utils.ImageUtils;
import com.telmero.tools.ColorUtils;
import com.telmero.tools.StringUtils;
import com.pdfjet.Box;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Task for Book Generation.
 */
final class PdfBookTask extends AsyncTask {
	
	/**
	 * Mainactivity which started AsyncTask.
	 */
	final BookGenerateActivity activity;
	
	/**
	 * PdfBookTask Constructor takes the generating activity as parameter.
	 * @param ctx The generating activity.
	 */
	public PdfBookTask(BookGenerateActivity ctx){
		// The views are looked up at once, so the task must be built after the activity has set a
		// layout holding progressBar and textProgress; findViewById returns null otherwise and
		// setText below would throw.
		activity = ctx;
		
		// set views up
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		progressText = (TextView)activity.findViewById(R.id.textProgress);
		progressText.setText(activity.getString(R.string.preparing_book));
		activity.findViewById(R.id.small_buttons).setVisibility(View.GONE);
		activity.findViewById(R.id.finishContent).setVisibility(View.GONE);
	}
	
	 /** ProgressBar displaying task progress. */
    private ProgressBar progressBar;
    
    /** Text displaying the page progress. */
    private TextView progressText;
    
    /** Flag for running state of task */
    private boolean finished = true;
    
    /** Maximum progress value. */
    private int maxProgress;
	
	/**
	 * Query if task is running.
	 * @return The running state of the task.
	 */
	public boolean isRunning() {
		// finished starts as true, so this is false until onPreExecute runs and false again once
		// onPostExecute or onCancelled runs.
		return !finished;
	}
	
	/**
	 * Creates the Pdf Document from Images.
	 * @return The result.
	 */
	private Void generateBook() {
		// Generate directory for book
		File filePath = new File(Environment.getExternalStorageDirectory(), "/BeautifulMemories/books");
		// If the directory cannot be created, the FileOutputStream below throws inside the try,
		// and the exception is logged and cancels the task.
		if (!filePath.exists()) {
		  filePath.mkdirs();
		}
		
		// Load Config from State
		float[] papersize = BookState.getSize().getDimensions();
		// PageLayout supplies every offset, font size and scale factor; it is also changed per
		// entry (top alignment, content size, compact), so later getters reflect the entry drawn
		// most recently.
		final PageLayout config = new PageLayout(BookState.getSize()); 
		final Theme theme = BookState.getTheme();
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence the +1. For example, 5 March at 14:07 in a non-leap
		// year gives day of year 64 and the name "64_3_5_14_7.pdf". The name is kept on the
		// activity so onPostExecute can store it.
		activity.fileName = c.get(Calendar.DAY_OF_YEAR)+"_"+(c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DAY_OF_MONTH)+"_"+c.get(Calendar.HOUR_OF_DAY)+"_"+c.get(Calendar.MINUTE)+".pdf";
		File externalStorage = Environment.getExternalStorageDirectory();
		final File file = new File(externalStorage, "/BeautifulMemories/books" + File.separator + activity.fileName);
		DBAdaptor myDb = new DBAdaptor(activity.getBaseContext());
		myDb.open();
		// The title size is used both as the font size and as the line step between wrapped cover
		// title lines.
		final float coverTitleTextSize = Float.parseFloat(SqlTools.getThemeAttributeValue(myDb, theme.id, "TitleTextSize"));
		String coverTitleTextshadow = SqlTools.getThemeAttributeValue(myDb, theme.id, "TitleShadowColor");
		final String coverTitleColor = SqlTools.getThemeAttributeValue(myDb, theme.id, "TitleColor");
		try {
			FileOutputStream fos = new FileOutputStream(file, false);

			// Everything added to pdf reaches fos only through pdf.flush() at the end.
			PDF pdf = new PDF(fos);
			pdf.setTitle(BookState.getTitle());
			pdf.setSubject(activity.getString(R.string.photo_book_by) + " " + activity.getString(R.string.app_name));
			pdf.setAuthor("Example Studio");
		
			// Load title Font, Set textsize of cover title
			BufferedInputStream bisa = new BufferedInputStream(
		               new FileInputStream(activity.thTools.getFontHeaderPath()));
			Font font = PdfFontLoader.loadFont(pdf, bisa);
			Log.d("BOOK_GENERATION", "coverTitleTextSize="+coverTitleTextSize);
			font.setSize(coverTitleTextSize);			
			bisa.close();
			
			// Load body Font, Set textsize of Comment
			bisa = new BufferedInputStream(
		               new FileInputStream(activity.thTools.getWritingFontPath()));
			// The writing font is loaded twice as two separate Font objects, so the comment and
			// body text can each keep their own size; one shared Font would hold only the size set
			// last.
			Font font_comment = PdfFontLoader.loadFont(pdf, bisa);
			font_comment.setSize(config.getTitleSize());			
			bisa.close();
			
			// Load body Font, Set textsize of body
			bisa  = new BufferedInputStream(
		               new FileInputStream(activity.thTools.getWritingFontPath()));
			Font body = PdfFontLoader.loadFont(pdf, bisa);
			body.setSize(config.getBodySize());			
			bisa.close();
			
			// Open Headers Font for Watermark
			InputStream watermarkStream = activity.getAssets().open("fonts/headers.ttf");
			// The watermark font comes from the app assets, not the theme: 45 for the two portrait
			// sizes checked and 30 for every other size.
			Font headers = PdfFontLoader.loadFont(pdf, watermarkStream);
			if (BookState.getSize() == BookSize.A4_PORTRAIT || BookState.getSize() == BookSize.US_LETTER_PORTRAIT){
				headers.setSize(45f);
			}else {
				headers.setSize(30f);
			}
			watermarkStream.close();
			
			// Generate Cover
			Page page = new Page(pdf, papersize);
			Log.d("BOOK_GENERATION","papersize="+papersize[0]+" "+papersize[1]);
			Image img = PdfImageLoader.loadImage(pdf, activity.thTools.getCoverPath());
			// A cover image that cannot be loaded leaves the cover without it.
			if (img != null) {
				img.setPosition(0f, 0f);
				img.scaleBy(config.getScaleFactor());
				img.drawOn(page);
			}
			
			// The title is wrapped with config.getLineCount() as the wrap limit. Each line is
			// drawn twice: first in the shadow colour shifted by 2 on both axes, then in the title
			// colour at the base spot. With size 40, line i=2 sits at secondaryOffset+80 and its
			// shadow at +82.
			String[] coverTitle = StringUtils.wrapText(BookState.getTitle(), config.getLineCount());
			for (int i = 0; i < coverTitle.length; i++) {
				Log.d("BOOK_GENERATION", "coverTitle="+coverTitle[i]+" coverTitleColor="+coverTitleColor+" shadow="+coverTitleTextshadow);
				TextLine title= new TextLine(font, coverTitle[i]);
				title.setColor(ColorUtils.parseColor(coverTitleTextshadow));
				title.setPosition(config.getTitleOffset() + 2.0, config.getSecondaryOffset() + i * coverTitleTextSize + 2.0);
				title.drawOn(page);
				
				title.setColor(ColorUtils.parseColor(coverTitleColor));
				int[] rgb = ColorUtils.parseRgbBytes(coverTitleColor);
				Log.d("BOOK_GENERATION", "rgb: "+rgb[0]+" "+rgb[1]+" "+rgb[2]);
				Log.d("BOOK_GENERATION", "Title Position X="+config.getTitleOffset()+" Y="+(config.getSecondaryOffset() + i * coverTitleTextSize));
				title.setPosition(config.getTitleOffset(), config.getSecondaryOffset() + i * coverTitleTextSize);
	
				title.drawOn(page);
			}
			
			// Iterate through entries and genereate PDF Pages
			List entries = BookState.getEntries();
			img = PdfImageLoader.loadPageBackground(pdf, activity.thTools.getFlipPagePath());
			if (img == null)
				Log.e("BOOK_GENERATION", "Error: PageBackGround Image is null" );
			// The page background is built once and reused for every entry page; without it the
			// pages have none.
			if (img != null) {
				img.setPosition(0f, 0f);
				img.scaleBy(config.getScaleFactor());
			}
			// Cancellation is checked at the top of each entry, so a cancel request lets the page
			// in progress finish and then stops before the next one.
			for (int i = 0; i < entries.size(); i++) {
				
				// debug speed improvements
				Log.d("BOOK_GENERATION", "Start Generation of Page "+i);
				Calendar c2 = Calendar.getInstance();
				
				// Test for Interrupt
				if (isCancelled()) {
					break;
				}
				
				// Render Entry
				final RecordRow entry = (RecordRow) entries.get(i);
				// Published values run from 1 to entries.size(); the cover and back cover counted
				// in maxProgress are never published.
				publishProgress(new Integer[] {i + 1}); 
				Page content = new Page(pdf, papersize);
				
				// include background on each Page
				if (img != null)
					img.drawOn(content);
				
				// Create Text content
				config.setTopAligned(BookState.hasComments() && entry.description != null && entry.description.length() > 0);
	
				// open Photo
				Log.d("BOOK_GENERATION", "About to get JPEG time elapsed="+DateUtils.formatElapsedTime((Calendar.getInstance().getTimeInMillis()-c2.getTimeInMillis())/1000));
				final String uri = entry.name;
				Image entryimg = null;
				// The header and footer offsets serve as the box the photo must fit in, both for
				// decoding and for scaling below.
				final double width =  config.getHeaderOffset();
				final double height = config.getFooterOffset();
				// entry.color is read as a rotation value. Above 90 the bitmap is turned by
				// rotate-90 first: 270 turns it by 180, and the remaining quarter turn comes from
				// setRotateCW90 below, since color > 0. A value of 90 relies on that flag alone.
				int rotate = entry.color; 
				Log.d("BOOK_GENERATION", "getPicture() rotation is at value="+rotate);
				// A single temporary JPEG path serves every entry and is overwritten on each page.
				final String imageURI = Environment.getExternalStorageDirectory()+"/BeautifulMemories/books/tmp.bmp";
				Log.d("BOOK_GENERATION", "getPicture width="+width+" height="+height);
				
				// Error Handling, if file does not exist, display Information
				Bitmap picture = ImageUtils.decodeBitmapToFit(uri, (int)width, (int)height);
				if (picture == null) {
					entryimg = null;
				} else {
					Log.d("BOOK_GENERATION", "decodeSampledBitmapFromURI width="+picture.getWidth()+" height="+picture.getHeight());
					//Photo rotate on demand
					if (rotate > 90) {		 			 	
			 			picture = ImageUtils.rotateBitmap(picture, rotate - 90);
					}
					// The bitmap is written as JPEG at quality 80 and recycled before the PDF
					// image is read back from that file, freeing its pixels before the next entry.
					FileOutputStream fosjpg = new FileOutputStream(imageURI, false);
					picture.compress(Bitmap.CompressFormat.JPEG, 80, fosjpg);
					fosjpg.flush();
					fosjpg.close();
					picture.recycle();

					Log.d("BOOK_GENERATION", "imageURI="+imageURI);
					entryimg = new Image(pdf, new FileInputStream(imageURI), ImageType.JPG);
					Log.d("BOOK_GENERATION", "width="+entryimg.getWidth());

					// apply scaling only when required!
					final double scale;
					// A photo that will be turned a quarter turn shows its height across the page,
					// so width and height are swapped before fitting.
					double width1 = rotate > 0 ? entryimg.getHeight() : entryimg.getWidth();
					double height1 = rotate > 0 ? entryimg.getWidth() : entryimg.getHeight();
					// The scale starts at 1 and is only ever lowered, never raised. In a 400x300
					// box, an 800x400 image gets 0.5 from width, and 400*0.5=200 fits the height.
					// An 800x800 image gets 0.5, then 400 > 300, so 300/800 = 0.375.
					double tmpscale = 1;
					if (width1 > width) {
					    tmpscale = width / width1;
					}
					if (height1 * tmpscale > height) {
					    tmpscale = height / height1;
					}
					scale = tmpscale;
					Log.d("BOOK_GENERATION", "originalWidth="+width1+" width="+width);
					Log.d("BOOK_GENERATION", "originalHeight="+height1+" height="+height+"Scale ="+scale);
					// A zero scale, as from a zero-width box, falls back to 1.
					entryimg.scaleBy(scale > 0 ? scale : 1);
					Log.d("BOOK_GENERATION", "width="+entryimg.getWidth()+"height ="+entryimg.getHeight());

					System.gc();
				}
				// Image could not be loaded, use QR Code instead.
				if (entryimg == null) {
					
					// Load QR Code 
					InputStream qrCodeStream = activity.getAssets().open("qrcode.png");
					// The fallback still yields an image, so the framing and placing code below
					// never sees a null entryimg; the error lines print the missing path near the
					// top left.
					entryimg = new Image(pdf, qrCodeStream, ImageType.PNG);
					qrCodeStream.close();
					
					Font font_error = new Font(pdf, CoreFont.HELVETICA);
					font_error.setSize(16f);
					TextLine err = new TextLine(font_error, "Error: Photo not found on device.");
					err.setPosition(20f, 60f);
					err.drawOn(content);
					
					TextLine err2 = new TextLine(font_error, entry.name);
					err2.setPosition(20f, 90f);
					err2.drawOn(content);
					
				} 
				
				// The content width and height are swapped because the drawn image is rotated.
				// Rotated photos are always compact; unrotated ones only when taller than wide.
				if (entry.color > 0) {
					Log.d("BOOK_GENERATION", "ROTATE IMAGE TO PORTRAIT SETUP");
					config.setContentHeight(entryimg.getWidth());
					config.setContentWidth(entryimg.getHeight());
					config.compact = true;
					entryimg.setRotateCW90(true); // Rotate image
					
					// Box for Black Background on Entry Page
					Box b = new Box();
					b.setSize(entryimg.getHeight() + config.getMarginX(), entryimg.getWidth() + config.getMarginX());
					b.setColor(0x000000);
					b.setFillShape(true);
					b.setPosition(config.getHorizontalMargin() - config.getMarginX()/2.0, config.getVerticalOffset() - config.getMarginX()/2.0);
					b.drawOn(content);
					
					// Box for White Background on Entry Page
					
					Box b1 = new Box();
					b1.setSize(entryimg.getHeight() + config.getMarginY(), entryimg.getWidth() + config.getMarginY());
					b1.setColor(0xffffff);
					b1.setFillShape(true);
					b1.setPosition(config.getHorizontalMargin() - config.getMarginY()/2.0, config.getVerticalOffset() - config.getMarginY()/2.0);
					b1.drawOn(content);
					
					
				} else {
					Log.d("BOOK_GENERATION", "STANDARD IMAGE TO LANDSCAPE SETUP");
					config.setContentHeight(entryimg.getHeight());
					config.setContentWidth(entryimg.getWidth());
					config.compact = entryimg.getHeight() > entryimg.getWidth() ? true : false;
				
					// Box for Black Background on Entry Page
					Box b = new Box();
					b.setSize(entryimg.getWidth() + config.getMarginX(), entryimg.getHeight() + config.getMarginX());
					b.setColor(0x000000);
					b.setFillShape(true);
					b.setPosition(config.getHorizontalMargin() - config.getMarginX()/2.0, config.getVerticalOffset() - config.getMarginX()/2.0);
					b.drawOn(content);
					
					// Box for White Background on Entry Page
					Box b1 = new Box();
					b1.setSize(entryimg.getWidth() + config.getMarginY(), entryimg.getHeight() + config.getMarginY());
					b1.setColor(0xffffff);
					b1.setFillShape(true);
					b1.setPosition(config.getHorizontalMargin() - config.getMarginY()/2.0, config.getVerticalOffset() - config.getMarginY()/2.0);
					b1.drawOn(content);
					
				}
				
				Log.d("BOOK_GENERATION", "*** getPicturePosY()="+config.getVerticalOffset()+" portrat="+config.compact);
				// The photo is drawn after both boxes so it sits on top of them.
				entryimg.setPosition( config.getHorizontalMargin(),  config.getVerticalOffset());
				
				entryimg.drawOn(content);
				// Print date / location
				StringBuilder buf = new StringBuilder();
				// Location text is taken from entry.language, only when the book shows locations.
				if (BookState.hasLocation())
					if (entry.language != null) {						
						Log.d("BOOK_GENERATION", "location="+entry.language+" Y="+config.getTextBottom());
						buf.append(entry.language);
					}
					
				if (BookState.hasDate()) {
					// get real date taken, if possible
					// Filter on name
					final String selection = MediaStore.Images.Media.DATA + "=?";
					// MediaStore is searched by file path, newest date taken first. When a row is
					// found its date replaces entry.createdMillis; otherwise the value already on
					// the entry is kept.
					Cursor picCursor = activity.managedQuery(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
											BookGenerateActivity.PROJECTION_COLUMNS,
											selection, new String[] {String.valueOf(entry.name)}, "datetaken DESC");
					picCursor.moveToFirst();
	            
					if (!picCursor.isAfterLast())
					{
						int dateColumn = picCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
						entry.createdMillis = picCursor.getLong(dateColumn);
					}
					// Clean up
					activity.stopManagingCursor(picCursor);				
					picCursor.close();
					
					// Only a positive time is printed, joined to the location with a comma.
					if (entry.createdMillis > 0) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(entry.createdMillis);
						Log.d("BOOK_GENERATION", "date = "+cal.getTime().toString());
						if (buf.length() > 0)
							buf.append(", ");
						buf.append(activity.dateFormat.format(cal.getTime()));
					} 
				}
				
				if (buf.length() > 0) {
					// The runner is right-aligned roughly by treating each character as
					// getSmallTextSize wide. For a 595 page, margin 40, 20 characters and size 6,
					// posX is 595-40-120 = 435.
					double posX = config.getPageWidth() - config.getHorizontalMargin() - buf.length() * config.getSmallTextSize();
					TextLine runner = new TextLine(body, buf.toString());
					runner.setPosition(posX, config.getTextBottom());
					runner.drawOn(content);
				}
				
				// Print Comments below image
				if (BookState.hasComments()) {
					Log.d("BOOK_GENERATION", "comments="+entry.description+" Y="+config.getContentEnd());
					// Comment lines start 20 left of the photo margin at the end of the content
					// area, wrapped by getLeading, each 20 below the one before.
					final double posX = config.getHorizontalMargin() - 20;
					double posY = config.getContentEnd();
					final String ctext[] = StringUtils.wrapText(entry.description, config.getLeading());
					for (int j = 0; j < ctext.length; j++) {
						Log.d("BOOK_GENERATION", "comments="+ctext[j]);
			
						TextLine line = new TextLine(font_comment, ctext[j]);
						line.setTextDirection(0);
						line.setPosition(posX, posY);
						line.drawOn(content);
						posY += 20;
					}
				}
	
				// The watermark appears only in the pro edition when no purchase is recorded: a
				// diagonal underlined line under the photo and a rotated note 50 in from the
				// page's far corner.
				if (!AppConfig.billingPurchased && AppConfig.proEdition) {	
					TextLine watermark = new TextLine(headers, activity.getString(R.string.watermark));
					watermark.setTextDirection(45);
					watermark.setUnderline(true);
					watermark.setColor(0xf5f5f5);
					watermark.setPosition(config.getHorizontalMargin(), config.getVerticalOffset() + config.getContentHeight());
					watermark.drawOn(content);
					
					TextLine downloadMsg = new TextLine(headers, activity.getString(R.string.unlock_to_remove));
					downloadMsg.setTextDirection(90);
					downloadMsg.setColor(0x8b);
					downloadMsg.setPosition(config.getPageWidth() - 50, config.getPageHeight() - 50);
					downloadMsg.drawOn(content);
				}
				Log.d("BOOK_GENERATION", "Finished page="+i+" time elapsed="+DateUtils.formatElapsedTime((Calendar.getInstance().getTimeInMillis()-c2.getTimeInMillis())/1000));
			}
			
			// Render Back Cover
			Page back = new Page(pdf, papersize);
			img = PdfImageLoader.loadImageQuietly(pdf, activity.thTools.getEndPagePath());
			
			if (img != null) {
				img.setPosition(0f, 0f);
				img.scaleBy(config.getScaleFactor());
				img.drawOn(back);
			}
	
			Font backcover = new Font(pdf, CoreFont.HELVETICA);
			backcover.setSize(16f);
			TextLine backCoverCaption = new TextLine(backcover, activity.getString(R.string.watermark));
			backCoverCaption.setColor(ColorUtils.parseColor(coverTitleColor));
			backCoverCaption.setPosition(config.getHorizontalMargin(), config.getVerticalOffset() + config.getContentHeight());
			backCoverCaption.drawOn(back);
	
			TextLine backCoverCaption2 = new TextLine(backcover, activity.getString(R.string.created_for));
			backCoverCaption2.setColor(ColorUtils.parseColor(coverTitleColor));
			backCoverCaption2.setPosition(config.getHorizontalMargin(), config.getVerticalOffset() + config.getContentHeight() + 20);
			backCoverCaption2.drawOn(back);
			
			InputStream qrCodeStream = activity.getAssets().open("qrcode.png");
			Image qrCode = new Image(pdf, qrCodeStream, ImageType.PNG);
			qrCodeStream.close();
			// The QR code sits 120 from the right edge and 160 from the bottom.
			qrCode.setPosition(config.getPageWidth() - 120, config.getPageHeight() - 160);
			qrCode.drawOn(back);
			
			// fos is closed only after pdf.flush().
			pdf.flush();
			fos.close();
	
		} catch (Exception e) {
			// Any failure ends generation here and cancels the task, so the partially written file
			// is deleted below and no book is stored.
			Log.e("BOOK_GENERATION", e.getMessage(), e);
			cancel(false);
		}
		// This runs after the catch as well, so the database is closed whether generation worked
		// or failed.
		myDb.close();
		if (isCancelled())
			file.delete();
		return null;
	}

	
	@Override
	protected Object doInBackground(Object[] params) {
		return generateBook();  
	}
	
	@Override  
    protected void onProgressUpdate(Object[] progress)
    {
		// The cast holds because generateBook publishes only Integer arrays holding one value.
		Integer[] values = (Integer[]) progress;
		progressText.setText(String.format(activity.getString(R.string.page_progress), values[0], maxProgress));
		progressBar.setProgress(values[0]);
	}
	@Override  
    protected void onPreExecute()
    {
		finished = false;
		activity.findViewById(R.id.progressBox).setVisibility(View.VISIBLE);
		// Two is added so the cover and back cover count as pages.
		maxProgress = BookState.getEntryCount()+2;
		progressBar.setMax(maxProgress);
	}
	@Override
    protected void onCancelled() {
        // Only the progress box is hidden here. onPostExecute is skipped after a cancel, so no
        // book or entry rows are stored.
        finished = true;
        activity.findViewById(R.id.progressBox).setVisibility(View.INVISIBLE);
    }
	
	@Override
	protected void onPostExecute(Object result)
	{
		finished = true;
		
		// save book to database
		EntryRecord book = new EntryRecord();
		// These fields are filled as they stand: orientation holds the entry count, themeName the
		// PDF file name, location and comments the theme path and name, and latitude and longitude
		// the page width and height.
		book.orientation = BookState.getEntryCount();
		book.outputFormat = OutputFormat.PDF; 
		book.themeName = activity.fileName;
		book.location = BookState.getTheme().pathUri;
		book.comments = BookState.getTheme().name;
		if (BookState.hasTitle())
			book.imageUri = BookState.getTitle();
		else
			book.imageUri = activity.getString(R.string.bm);
		book.latitude = BookState.getSize().getDimensions()[0]; 
		book.longitude = BookState.getSize().getDimensions()[1];
		DBAdaptor myDb = new DBAdaptor(activity.getBaseContext());
		myDb.open();
		// The new book id links each entry row; positions are 1-based in list order.
		long newID = SqlTools.insertBook(myDb, book);
		
		// Insert each entry
		List entries = BookState.getEntries(); 
		for (int i = 0; i < entries.size(); i++) {
			final RecordRow entry = (RecordRow) entries.get(i);
			SqlTools.insertBookEntry(myDb, newID, entry.rowId, entry.description, i+1);
		}		
		myDb.close();
		
		// show finish views
		activity.bookGenerated = true;
		// bookGenerated is set before the finished view is shown.
		activity.showFinishedBook();
		
	} 
}
