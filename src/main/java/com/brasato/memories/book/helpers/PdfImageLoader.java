/*
 * Builds PDFjet images from JPEG files, turning any failure into a logged error and a null result,
 * so callers must check for null. The three loaders share the same body; loadPageBackground also
 * logs the requested path at debug level first.
 */
package com.brasato.memories.book.helpers;

import android.util.Log;

import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class PdfImageLoader {	
	
	public static Image loadImage(PDF pdf, String path) {
		try {
			return new Image(pdf, new FileInputStream(path), ImageType.JPG);
		} catch (FileNotFoundException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		}
		catch (Exception e) {
			Log.e("BOOK_GENERATOR", e.getMessage()); 
			return null;
		}
	}
	
	public static Image loadPageBackground(PDF pdf, String path) {
		// The debug tag differs from the error tag, so filtering on one won't show both lines.
		Log.d("BOOK_GENERATION", "getPageBackground=" + path);
		try {
			return new Image(pdf, new FileInputStream(path), ImageType.JPG);	
		} catch (FileNotFoundException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		}
		catch (Exception e) {
			Log.e("BOOK_GENERATOR", e.getMessage()); 
			return null;
		}
	}
	
	public static Image loadImageQuietly(PDF pdf, String path) {
		try {
			return new Image(pdf, new FileInputStream(path), ImageType.JPG);
		} catch (FileNotFoundException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("BOOK_GENERATOR", e.getMessage());
			return null;
		}
		catch (Exception e) {
			Log.e("BOOK_GENERATOR", e.getMessage()); 
			return null;
		}
	}

}
