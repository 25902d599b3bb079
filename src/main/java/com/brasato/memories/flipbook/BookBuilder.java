/*
 * Renders themed flip-book pages as bitmaps and packs a set of them into a zipped book file.
 * createBookFile selects a tag's photos from the database and passes that query to buildBookFile.
 * buildBookFile draws one spread page per photo with createSpreadPage, then adds a title cover, a
 * watermark end page and the theme's small book image. It writes each of these to a temp folder,
 * stores a properties file describing the book and zips everything. The page and cover methods
 * share one pattern: scale a theme bitmap or the white fallback to the requested size, make it
 * mutable, then draw text or a framed photo on it in theme colours read from the database.
 */
package com.brasato.memories.flipbook;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;

import com.brasato.memories.AppConfig;
import com.brasato.memories.R;
import com.brasato.memories.SdkCompat;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.utils.ImageUtils;
import com.brasato.memories.utils.ZipArchiver;
import com.telmero.tools.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;

public final class BookBuilder {

	private static final String[] imageColumns = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION,
			MediaStore.Images.Media.DATE_TAKEN };

	private Context context;

  private ThemeResources bookSource;
  /**
   * Fallback background used whenever a theme or photo bitmap can't be had. createPhotoPage
   * returns its bitmap itself when the photo fails to decode; all other uses scale or copy it
   * first.
   */
  private BitmapDrawable whiteDrawable;

	/**
	 * Checked at the start of each loop pass in buildBookFile. Setting it to true ends the photo
	 * loop, but the covers, properties file and zip are still written for the pages done so far.
	 */
	public boolean stopped = false;

  private Bitmap cachedBitmap = null;

	public BookBuilder(ThemeResources bookSource, Context context) {
    this.bookSource = bookSource;
		this.context = context;
    this.whiteDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.white);
	}

	/**
	 * Builds the book from a query that must return IMAGE_URI and ORIENTATION columns, and returns
	 * the path of the zip it wrote. Slot 0 of pageFiles is kept for the title cover and photos
	 * fill slots 1 to N, followed by the end page, zbook.bmp and default.properties. With 3
	 * photos: title at 0, pages 1 to 3, end page 4, zbook.bmp 5, properties 6, in an array of 3 +
	 * 4 = 7.
	 */
	private String buildBookFile(final String query, String theme,
			String title) {
		// all temp files
		File tmpFilesDir = new File(context.getExternalFilesDir(null), "tmp");
		// This temp folder under the app's external files dir holds every page, the properties
		// file and the finished zip.
		if (!tmpFilesDir.exists()) {
			tmpFilesDir.mkdirs();
		}


		DBAdaptor dba = new DBAdaptor(context);
		dba.open();

		Cursor imagesCursor = dba.rawQuery(query);

		// On an empty result, moveToFirst leaves isAfterLast true, so the loop is skipped and the
		// book holds only the title, end page and book image.
		imagesCursor.moveToFirst();

		// The four extra slots beyond the photos are for the title cover, end page, book image and
		// properties file.
		String[] pageFiles = new String[imagesCursor.getCount() + 4];

		int pageCnt = 0;
		while (imagesCursor.isAfterLast() == false) {
			if (stopped) {
				break;
			}
			// The counter is incremented before use, so photo pages start at index 1 and their
			// zero-padded names (page00001.bmp onward) sort after the title's page00000.bmp.
			pageCnt++;
			Log.d("FLIP_BOOK", "STOP=" + stopped);
			String imageUri = imagesCursor.getString(imagesCursor
					.getColumnIndex("IMAGE_URI"));
			int orientation = imagesCursor.getInt(imagesCursor
					.getColumnIndex("ORIENTATION"));

      // Caption and side text are empty, so no caption is drawn. The cursor's orientation becomes
      // the rotation, which is applied only when above zero.
      Bitmap page = createSpreadPage(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, "", "", imageUri, orientation);

			try {
				pageFiles[pageCnt] = tmpFilesDir.getAbsolutePath()
						+ "/page"
						+ String.format("%05d", pageCnt)
						+ ".bmp";
				FileOutputStream fout = new FileOutputStream(
						pageFiles[pageCnt]);

				// Stored as JPEG at quality 80 under the .bmp name. A write failure is logged and
				// the slot keeps its path, and the loop goes on to the next photo.
				page.compress(Bitmap.CompressFormat.JPEG, 80, fout);
				fout.flush();
				fout.close();

			} catch (FileNotFoundException e) {
				Log.e("FLIP_BOOK", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("FLIP_BOOK", e.getMessage(), e);
			}
      // Recycled after each write so that only one full-size page is held at a time. On decode
      // failure createSpreadPage returns a copy of the white bitmap, so recycling it here leaves
      // the shared one intact.
      page.recycle();

			imagesCursor.moveToNext();

		}

		// The cursor and database are closed before the covers are drawn; the cover methods open
		// their own DBAdaptor.
		imagesCursor.close();
		dba.close();

		// add title page
		try {
      // Theme id 1 is passed for the cover's colours; the theme string is only stored in the
      // properties. The result goes into slot 0, reserved earlier.
      Bitmap page = createTitleCover(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, title, 1);
			pageFiles[0] = tmpFilesDir.getAbsolutePath() + "/page"
					+ String.format("%05d", 0) + ".bmp";
			FileOutputStream fout = new FileOutputStream(pageFiles[0]);
			page.compress(Bitmap.CompressFormat.JPEG, 85, fout);
			fout.close();
      page.recycle();
			// After the loop pageCnt equals N, so this step makes it N + 1, the end page's slot.
			pageCnt++;

			// add end page
      page = createWatermarkCover(SdkCompat.imageMaxWidth, SdkCompat.imageMaxHeight, 1);
			pageFiles[pageCnt] = tmpFilesDir.getAbsolutePath() + "/page"
					+ String.format("%05d", pageCnt) + ".bmp";
			fout = new FileOutputStream(pageFiles[pageCnt]);
			page.compress(Bitmap.CompressFormat.JPEG, 95, fout);
			fout.close();
			pageCnt++;


      page.recycle();

      //add z book image
      page = bookSource.getBooksSmallBitmap();
      pageFiles[pageCnt] = tmpFilesDir.getAbsolutePath() + "/zbook.bmp";
      fout = new FileOutputStream(pageFiles[pageCnt]);
      page.compress(Bitmap.CompressFormat.PNG, 100, fout);
      fout.close();
      pageCnt++;

      page.recycle();

    } catch (FileNotFoundException e) {
      Log.e("FLIP_BOOK", e.getMessage(), e);
    } catch (IOException e) {
      Log.e("FLIP_BOOK", e.getMessage(), e);
    }


		long now = System.currentTimeMillis();
		Random r2 = new Random();

		Properties properties = new Properties();
		properties.setProperty("title", title);
		properties.setProperty("theme", theme);
		properties.setProperty("date", now + "");
		// count is the array length, not the number of photos: 3 photos give a count of 7, because
		// the covers, book image and properties file are counted too.
		properties.setProperty("count", pageFiles.length + "");
		properties.setProperty("security", "1");
		properties.setProperty("version", "1");
		// The unique id is the millisecond time followed by a random number from 0 to 19. For
		// example, time 123456 and a draw of 12 give 12345612.
		properties.setProperty("uniqueid", now + "" + r2.nextInt(20));
		properties.setProperty("type", "FLIPBOOK");

		try {
			FileOutputStream propertiesOut = new FileOutputStream(tmpFilesDir.getAbsolutePath()
					+ "/default.properties");
			properties.store(propertiesOut, null);
			propertiesOut.close();
		} catch (IOException e) {
			Log.e("FLIP_BOOK", e.getMessage(), e);
		}

		// The properties file's path fills the last slot, so it is zipped along with the pages.
		pageFiles[pageCnt] = tmpFilesDir.getAbsolutePath() + "/default.properties";

		// The zip is written to the same temp folder and named by the build time with a .zbm
		// extension; this path is the return value.
		String exportFileName = tmpFilesDir.getAbsolutePath() + "/book_" + now
				+ ".zbm";

		ZipArchiver zbw = new ZipArchiver(pageFiles, exportFileName);
		zbw.zip();

		return exportFileName;

	}

	/**
	 * Builds a small end page from the theme's end-page image, or from white if there is none,
	 * scaled to width x height. Two lines of 24px serif text in theme 1's TitleColor are drawn at
	 * x 100: the first on the vertical middle and the second 30px below it.
	 */
	public final Bitmap createWatermarkPage(int width, int height) {

		Bitmap bgBMap = bookSource.getEndPageBitmap();

    Bitmap ret;
		if (bgBMap == null) {
			Log.e("FLIP_BOOK", "** NULL IMAGE **");
      ret = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height, true).copy(Bitmap.Config.RGB_565, true);
		} else {
      ret = Bitmap.createScaledBitmap(bgBMap, width, height, true).copy(Bitmap.Config.RGB_565, true);
      // The theme original is recycled once its scaled, mutable copy exists.
      bgBMap.recycle();
		}

		DBAdaptor dba = new DBAdaptor(context);
		dba.open();
		String titleFontColor = SqlTools.getThemeAttributeValue(dba, 1,
				"TitleColor");
		dba.close();


		Canvas canvas = new Canvas(ret);
		Paint textPaint = new Paint();
		textPaint.setDither(true); // set the dither to true
		Typeface tf = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		// Color.parseColor throws IllegalArgumentException if the stored TitleColor isn't a colour
		// string it understands.
		textPaint.setColor(Color.parseColor(titleFontColor));
		textPaint.setTextSize(24);
		textPaint.setTypeface(tf);
		textPaint.setAntiAlias(true);


		int top = height / 2;
    canvas.drawText(context.getString(R.string.watermark), 100, top, textPaint);
    top += 30;
    canvas.drawText(context.getString(R.string.created_for), 100, top, textPaint);

    return ret;

	}

	/**
	 * Same layout as createWatermarkPage at cover scale. The text is 40px, coloured with the given
	 * theme's TitleColor, and sits at x 140 on fixed baselines 500 and 550 whatever the height.
	 */
	public final Bitmap createWatermarkCover(int width, int height, long themeId) {

		Bitmap bgBMap = bookSource.getEndPageBitmap();

    Bitmap ret;
		if (bgBMap == null) {
			Log.e("FLIP_BOOK", "** NULL IMAGE **");
      ret = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height, true).copy(Bitmap.Config.RGB_565, true);
		} else {
      ret = Bitmap.createScaledBitmap(bgBMap, width, height, true).copy(Bitmap.Config.RGB_565, true);
      bgBMap.recycle();
		}

		DBAdaptor dba = new DBAdaptor(context);
		dba.open();
		String titleFontColor = SqlTools.getThemeAttributeValue(dba, themeId,
        "TitleColor");
		dba.close();


		Canvas canvas = new Canvas(ret);
		Paint textPaint = new Paint();
		textPaint.setDither(true); // set the dither to true
		Typeface tf = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		textPaint.setColor(Color.parseColor(titleFontColor));
		textPaint.setTextSize(40);
		textPaint.setTypeface(tf);
		textPaint.setAntiAlias(true);

    int top = 500;
		canvas.drawText(context.getString(R.string.watermark), 140, top, textPaint);
    top += 50;
    canvas.drawText(context.getString(R.string.created_for), 140, top, textPaint);

    return ret;

	}


	/**
	 * Draws the title over the theme's cover image using theme 1's colours. The title is wrapped
	 * at 20 characters per line and drawn in the 26px header font with a shadow offset 5px right
	 * and down. Lines are 30px apart, starting at the vertical middle, with the left edge at x
	 * 120.
	 */
	public final Bitmap createTitlePage(int width, int height, String title) {

		Bitmap bgBMap = bookSource.getCoverBitmap(true);

    Bitmap ret;
		if (bgBMap == null) {
			Log.e("FLIP_BOOK", "** NULL IMAGE **");
      ret = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height, true).copy(Bitmap.Config.RGB_565, true);
		} else {
      ret = Bitmap.createScaledBitmap(bgBMap, width, height, true).copy(Bitmap.Config.RGB_565, true);
      bgBMap.recycle();
		}

		int titleFontSize = 26;
		int titleLineSpacing = 30; // how many pixles between each line
		int titleTextLineLength = 20; // how many chars before wrapping at a space?

		DBAdaptor dba = new DBAdaptor(context);
		dba.open();
		int shadowX = 5;
		int shadowY = 5;
		String titleShadowColor = SqlTools.getThemeAttributeValue(dba, 1,
				"TitleShadowColor");
		String titleFontColor = SqlTools.getThemeAttributeValue(dba, 1,
        "TitleColor");
		dba.close();

		Canvas canvas = new Canvas(ret);
		Paint textPaint = new Paint();
		textPaint.setDither(true); // set the dither to true
		// The typeface is loaded from the theme's header font file path.
		Typeface tf = Typeface.createFromFile(bookSource.getFontHeaderPath());
		textPaint.setColor(Color.parseColor(titleFontColor));
		textPaint.setTextSize(titleFontSize);
		textPaint.setTypeface(tf);
		textPaint.setShadowLayer(1, shadowX, shadowY,
				Color.parseColor(titleShadowColor));

		String[] titleArray = StringUtils.wrapText(title, titleTextLineLength);

		int verticalStart = height / 2;

		for (int i = 0; i < titleArray.length; i++) {
			Log.d("FLIP_BOOK", "title=" + titleArray[i]);
			canvas.drawText(titleArray[i], 120, verticalStart, textPaint);
			verticalStart += titleLineSpacing;
		}


	return ret;

	}

  /**
   * Cover version of createTitlePage, used by buildBookFile, with the given theme's colours. It
   * draws an 80px header font at 10 characters per line, with baselines starting at 440 and
   * stepping down by 90px. A three-line title sits at 440, 530 and 620.
   */
  public final Bitmap createTitleCover(int width, int height, String title, long themeId) {

    Bitmap bgBMap = bookSource.getCoverBitmap(true);

    Bitmap ret;
    if (bgBMap == null) {
      Log.e("FLIP_BOOK", "** NULL IMAGE ** ");
      ret = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height, true).copy(Bitmap.Config.RGB_565, true);
    } else {
      ret = Bitmap.createScaledBitmap(bgBMap, width, height, true).copy(Bitmap.Config.RGB_565, true);
      bgBMap.recycle();
    }

		int titleFontSize = 80;
		int titleLineSpacing = 90; // how many pixles between each line
		int titleTextLineLength = 10; // how many chars before wrapping at a space?

		DBAdaptor dba = new DBAdaptor(context);
		dba.open();
    // TitleTextSize and TitleLineSpacing must be numeric strings. Float.parseFloat throws
    // NumberFormatException on anything else and NullPointerException on null.
    float fontSize = Float.parseFloat(SqlTools.getThemeAttributeValue(dba,
        themeId, "TitleTextSize"));
		int shadowX = 5;
		int shadowY = 5;
    String titleShadowColor = SqlTools.getThemeAttributeValue(dba,
        themeId, "TitleShadowColor");
    float titleLineSpacingX = Float
        .parseFloat(SqlTools.getThemeAttributeValue(dba, themeId,
        "TitleLineSpacing"));
    String titleFontColor = SqlTools.getThemeAttributeValue(dba,
        themeId, "TitleColor");
		dba.close();

		Canvas canvas = new Canvas(ret);
		Paint textPaint = new Paint();
		textPaint.setDither(true); // set the dither to true
    Typeface tf = Typeface.createFromFile(bookSource.getFontHeaderPath());
		textPaint.setColor(Color.parseColor(titleFontColor));
		textPaint.setTextSize(titleFontSize);
		textPaint.setTypeface(tf);
		textPaint.setShadowLayer(1, shadowX, shadowY,
				Color.parseColor(titleShadowColor));

		String[] titleArray = StringUtils.wrapText(title, titleTextLineLength);

    int verticalStart = 440;

		for (int i = 0; i < titleArray.length; i++) {
			Log.d("FLIP_BOOK", "title=" + titleArray[i]);
			canvas.drawText(titleArray[i], 120, verticalStart, textPaint);
			verticalStart += titleLineSpacing;
		}

    return ret;

	}

  /**
   * Draws one photo framed on the theme's flip-page background; it is synchronized with
   * createSpreadPage on this builder. The photo is decoded to fit and rotated when rotate > 0. It
   * is then scaled to the page width less 100dp, keeping its aspect: on a density-2 screen an
   * 800px page gives a 600px-wide photo.
   */
  public synchronized final Bitmap createPhotoPage(int width, int height, String fileName, int rotate) {

    Bitmap sourceImage = ImageUtils.decodeBitmapToFit(fileName, width, height);

    Bitmap sourceBmp;
    // On decode failure the shared white bitmap is returned as is, with nothing drawn on it.
    if (sourceImage == null) {
      Log.e("FLIP_BOOK", "** NULL PHOTO IMAGE " + fileName);
      sourceBmp = whiteDrawable.getBitmap();
    } else {
      Log.d("FLIP_BOOK", "originalImage h=:" + sourceImage.getHeight() + " w: "
          + sourceImage.getWidth() + "width: " + width + " height: " + height);

      if (rotate > 0) {
        sourceImage = ImageUtils.rotateBitmap(sourceImage, rotate);
        Log.d("FLIP_BOOK", "Rotating Photo");
      }

      // scale is height over width, so photoHeight follows the photo's aspect: a 4:3 landscape
      // photo 600px wide becomes 450px tall.
      double scale = (double) sourceImage.getHeight() / (double) sourceImage.getWidth();
      int photoWidth = width - (int) (100 * context.getResources().getDisplayMetrics().density);
      int photoHeight = (int) (photoWidth * scale);

      Log.d("FLIP_BOOK", "photoWidth  h=:" + photoHeight + " w: " + photoWidth);

      Bitmap scaledImage = Bitmap.createScaledBitmap(sourceImage, photoWidth, photoHeight,
          true);

      // The decoded source is recycled once the scaled copy exists.
      sourceImage.recycle();

      Log.d("FLIP_BOOK", "createScaledBitmap scale=" + scale + " h=:" + scaledImage.getHeight()
          + " w: " + scaledImage.getWidth());


      Bitmap flipPage = null;
      try {
        flipPage = bookSource.getFlipPageBitmap();

        if (flipPage != null) {
          Log.d("FLIP_BOOK", "h=:" + flipPage.getHeight() + " w: "
            + flipPage.getWidth() + "\n width: " + width + " height: " + height);
          final Bitmap flip = flipPage;
          // The copy is made ARGB_8888 and mutable so the Canvas below can draw on it; the theme
          // original is then recycled.
          flipPage = Bitmap.createScaledBitmap(flipPage, width, height,
              true).copy(Bitmap.Config.ARGB_8888, true);
          flip.recycle();
        } else {
          Log.e("FLIP_BOOK", "can't create bitmap for flipbook theme ");
          flipPage = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height,
              true).copy(Bitmap.Config.ARGB_8888, true);
        }
      } catch (Exception e) {
        // Any failure while loading or scaling the theme page falls back to a white page of the
        // same size.
        Log.e("FLIP_BOOK", "can't create bitmap for flipbook theme" + e.getMessage(), e);
        flipPage = Bitmap.createScaledBitmap(whiteDrawable.getBitmap(), width, height,
            true).copy(Bitmap.Config.ARGB_8888, true);
      }

      sourceBmp = flipPage;

      Log.d("FLIP_BOOK", "sourceBitmap h=:" + sourceBmp.getHeight()
          + " w: " + sourceBmp.getWidth());

      Canvas canvas = new Canvas(sourceBmp);

      int left = (width - photoWidth) / 2;
      int top = (height - photoHeight) / 2;

      // The photo is centred and then raised 50px, leaving more room below it than above.
      top = top - 50; // lift it up

      Rect photoBound = new Rect(left, top, left + photoWidth, top + photoHeight);

      Log.d("FLIP_BOOK", "left=" + left + " top=" + top);

      int border = 7;

      Rect backgroundBound = new Rect(left - border, top - border, left - border
          + photoWidth + (border * 2), top - border + photoHeight + (border * 2));
      Paint backGroundPaint = new Paint();
      backGroundPaint.setColor(Color.WHITE);
      Rect material = new Rect(backgroundBound.left - 2, backgroundBound.top - 2,
          backgroundBound.right + 2, backgroundBound.bottom + 2);
      Paint paint = new Paint();
      paint.setColor(Color.BLACK);
      canvas.drawRect(material, paint); // bottom
      canvas.drawRect(backgroundBound, backGroundPaint); // bottom

      Drawable piece = new BitmapDrawable(context.getResources(),scaledImage);
      piece.setBounds(photoBound);
      piece.draw(canvas); // scaledImage

      // check if pro
      boolean hasPurchase = AppConfig.billingPurchased;
      // In unpurchased builds, the unlock notice is drawn over the photo in white 20px bold serif,
      // 20px in and 250px down from the frame's top-left.
      if (!hasPurchase) {
        Paint labelPaint = new Paint();
        Typeface labelTypefacey = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(20);
        labelPaint.setTypeface(labelTypefacey);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.unlock_to_remove), backgroundBound.left + 20,
            backgroundBound.top + 250, labelPaint);

      }
    }

    return sourceBmp;
  }

  /**
   * Called by buildBookFile for each photo. Draws the photo in a framed mat on the theme's flip
   * page, with an optional caption below and side text beside it. A notice is added for unpaid pro
   * editions. The photo is 240px narrower than the page and keeps its aspect.
   */
  public synchronized final Bitmap createSpreadPage(int width, int height, String caption, String sideText, String fileName, int rotate) {

    Bitmap sourceBmp = bookSource.getFlipPageBitmap();
    // The scaled bitmap is drawn on directly by the Canvas below.
    sourceBmp = Bitmap.createScaledBitmap(sourceBmp, width, height,
          true);

    Log.d("FLIP_BOOK", "sourceBitmap h=:" + sourceBmp.getHeight()
        + " w: " + sourceBmp.getWidth());

    Canvas canvas = new Canvas(sourceBmp);

    Bitmap sourceImage = ImageUtils.decodeBitmapToFitMin(fileName, width, height, 2);

    if (sourceImage == null) {
      Log.e("FLIP_BOOK", "** NULL PHOTO IMAGE " + fileName);
      // On decode failure the scaled theme page is dropped and a copy of the plain white bitmap is
      // returned instead, so the caller's recycle leaves the shared one intact.
      sourceBmp = whiteDrawable.getBitmap().copy(Bitmap.Config.RGB_565, false);
    } else {
      Log.d("FLIP_BOOK", "originalImage h=:" + sourceImage.getHeight() + " w: "
          + sourceImage.getWidth() + "width: " + width + " height: " + height);

      if (rotate > 0) {
        sourceImage = ImageUtils.rotateBitmap(sourceImage, rotate);
        Log.d("FLIP_BOOK", "Rotating Photo");
      }

      double scale = (double) sourceImage.getHeight() / (double) sourceImage.getWidth();
      int photoWidth = width - 240;
      int photoHeight = (int) (photoWidth * scale);

      Log.d("FLIP_BOOK", "photoWidth  h=:" + photoHeight + " w: " + photoWidth);


      Bitmap scaledImage = Bitmap.createScaledBitmap(sourceImage, photoWidth, photoHeight,
          true);

      Log.d("FLIP_BOOK", "createScaledBitmap scale=" + scale + " h=:" + scaledImage.getHeight()
          + " w: " + scaledImage.getWidth());

      // Example: an 800x1200 page and a 400x300 photo give scale 0.75 and a 560x420 photo. left is
      // (800 - 560) / 2 = 120; top is (1200 - 420) / 2 = 390, lifted to 340.
      int left = (width - photoWidth) / 2;
      int top = (height - photoHeight) / 2;

      top = top - 50; // lift it up

      Rect photoBound = new Rect(left, top, left + photoWidth, top + photoHeight);

      Log.d("FLIP_BOOK", "left=" + left + " top=" + top);

      int border = 7;

      // The white mat is 7px wider than the photo on every side: 113,333 to 687,767 in the
      // example. The black rect is 2px wider still: 111,331 to 689,769. Drawing black, then white,
      // then the photo leaves a 2px black outline around a 7px white border.
      Rect backgroundBound = new Rect(left - border, top - border, left - border
          + photoWidth + (border * 2), top - border + photoHeight + (border * 2));
      Paint backGroundPaint = new Paint();
      backGroundPaint.setColor(Color.WHITE);
      Rect material = new Rect(backgroundBound.left - 2, backgroundBound.top - 2,
          backgroundBound.right + 2, backgroundBound.bottom + 2);
      Paint paint = new Paint();
      paint.setColor(Color.BLACK);
      canvas.drawRect(material, paint); // bottom
      canvas.drawRect(backgroundBound, backGroundPaint); // bottom

      Drawable piece = new BitmapDrawable(context.getResources(),scaledImage);
      piece.setBounds(photoBound);
      piece.draw(canvas); // scaledImage

      // draw caption and side text

      if (caption != null && caption.length() > 0) {
        int fontSize = 34;

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);

        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSkewX((float) -0.25);

        // left, bottom
        String[] titleArray = StringUtils.wrapText(caption, 34);

        int line = backgroundBound.bottom + 2 + 36;
        for (int i = 0; i < titleArray.length && i < 6; i++) {
          canvas.drawText(titleArray[i], backgroundBound.left - 2, line, textPaint);
          line += 30;
        }


      }

      // Only null skips this block; an empty string still goes through drawText and shows nothing.
      if (sideText != null) {

        int fontSize = 24;

        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSkewX((float) -0.25);

        // check which side to rotate, based on orientation
        if (photoWidth > photoHeight){
          // left, top
          canvas.drawText(sideText, backgroundBound.left - 2, backgroundBound.top - 10,
              textPaint);
        } else {
          // right, top
          canvas.save();
          // For portrait or square photos the text runs upward. The canvas is rotated -90 degrees
          // about (100,100), so the drawText coordinates are in the rotated frame. save/restore
          // returns the canvas to normal before the notice is drawn.
          canvas.rotate(-90, 100, 100);
          canvas.drawText(sideText, -(backgroundBound.bottom - 250), backgroundBound.right + 30,
              textPaint);
          canvas.restore();
        }
      }


      // check if pro
      boolean hasPurchase = AppConfig.billingPurchased;
      // The notice is drawn only when nothing was purchased and the build is the pro edition. It
      // is two 35px lines, 250px and 290px below the mat's top.
      if (!hasPurchase) {
        if (AppConfig.proEdition) {
          final Paint labelPaint = new Paint();
          final Typeface labelTypefacey = Typeface.create(Typeface.SERIF, Typeface.BOLD);
          labelPaint.setColor(Color.WHITE);
          labelPaint.setTypeface(labelTypefacey);
          labelPaint.setAntiAlias(true);
          labelPaint.setTextSkewX((float) -0.25);
          labelPaint.setStyle(Paint.Style.FILL);

          labelPaint.setTextSize(35); // Bigger for spread
          canvas.drawText(context.getString(R.string.unlock_to_remove), backgroundBound.left + 20,
              backgroundBound.top + 250, labelPaint);
          canvas.drawText(context.getString(R.string.unlock_to_remove2), backgroundBound.left + 20,
              backgroundBound.top + 290, labelPaint);
        }
      }

    }

    return sourceBmp;

  }

	/**
	 * Selects up to 1000 photos carrying the tag, newest first, and builds a book titled with the
	 * tag. The tag is matched case-insensitively against tags not marked deleted. sqlEscapeString
	 * escapes and quotes the tag, and the aliases IMAGE_URI and ORIENTATION match the columns
	 * buildBookFile reads.
	 */
	public final String createBookFile(String tag, String theme) {
			String sql = "select e1.image_uri IMAGE_URI, e1.ORIENTATION ORIENTATION from tbl_entry e1 "
					+ " join tbl_tags_link l1 on l1.entry_id = e1.id "
					+ " join tbl_tags g1 on l1.tags_id = g1.id"
					+ " where lower(g1.name)="
          + DatabaseUtils.sqlEscapeString(tag.toLowerCase())
					+ " and g1.DELETED = 0 order by e1.CREATION_DATE_MILLI desc LIMIT 1000";

		return buildBookFile(sql, theme, tag);
	}

	/**
	 * Frees the cached bitmap, if any, and clears the field so that a second call leaves it alone.
	 * It then asks the runtime for a garbage collection.
	 */
	public final void recycle() {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}

		System.gc();
	}

}
