/*
 * Resolves a theme's files under the app's external files directory. Fonts and the example and
 * small books images come from the theme folder, while cover, flip page and end page come from a
 * subfolder picked by page size. Bitmap getters decode those files with BitmapFactory, mostly
 * downsampled in RGB_565, and path getters return the same locations as strings.
 */
package com.brasato.memories.book.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public final class ThemeResources {
	
	// Theme content resources
	
	private String themeDirectory;	
	private String sizeDirectory; 
	private long themeId;
	
    public ThemeResources(Context context, long themeId, String dir, BookSize themeSize) {
    	this.themeId = themeId;
    	// Every size other than QUAD, US Letter portrait and VIRTUAL, including A5, landscape and
    	// printable ones, uses the a4_portrait subfolder.
    	String suffix = "/a4_portrait";
        if(themeSize == BookSize.QUAD) {
        		suffix = "/quad";
        }
        else if(themeSize == BookSize.US_LETTER_PORTRAIT) {
        	suffix = "/us_portrait";
        }
        else if(themeSize == BookSize.VIRTUAL) {
        	suffix = "/virtual";
        }       
        // A null folder name falls back to .core_purple, so a path is always built.
        if(dir == null) { dir = ".core_purple";}
        
        // If external storage is unavailable getExternalFilesDir returns null and the path starts
        // with the text null; dir x with QUAD ends in /themes/x/quad.
        sizeDirectory = context.getExternalFilesDir(null) + "/themes/" + dir + suffix;
        themeDirectory = context.getExternalFilesDir(null) + "/themes/" + dir;
	}  
    
    public final Bitmap getCoverBitmap(boolean loadSmall) {
    	if(loadSmall) {
    		BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample size 2 decodes at half width and height, a quarter of the pixels, and RGB_565
			// uses 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;
	        options.inDither=true;
	        options.inPreferredConfig=Bitmap.Config.RGB_565;
	        return BitmapFactory.decodeFile(sizeDirectory + "/cover.jpg", options);
    	} else {
    		// decodeFile returns null when the file is missing or can't be decoded, so callers
    		// must handle a null bitmap.
    		return BitmapFactory.decodeFile(this.sizeDirectory + "/cover.jpg");
    	}
	}
	
	public final String getFontHeaderPath() {
		return themeDirectory + "/font_header.ttf";
	}	
	
	public final String getWritingFontPath() {
		return themeDirectory + "/writing.ttf";
	}
	
	public final Bitmap getExampleBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
        options.inDither=true;
        options.inPreferredConfig=Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(themeDirectory + "/example.png", options);
	}
	
	public final Bitmap getBooksSmallBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
        options.inDither=true;
        options.inPreferredConfig=Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(themeDirectory + "/books_small.png", options);	
	}
	
	public final Bitmap getFlipPageBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
        options.inDither=true;
        options.inPreferredConfig=Bitmap.Config.RGB_565;
        Log.d("THEME_HELPER", "PATH=" + sizeDirectory);
        return BitmapFactory.decodeFile(sizeDirectory + "/flip_page.jpg", options);	
	}
	
	/**
	 * Path getters don't check that the file exists.
	 */
	public final String getFlipPagePath() {
		return sizeDirectory + "/flip_page.jpg";		
	}
	
	public final String getCoverPath() {
		return this.sizeDirectory + "/cover.jpg";
	}
	
	public final Bitmap getEndPageBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
        options.inDither=true;
        options.inPreferredConfig=Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(sizeDirectory + "/end_page.jpg", options);		
	}
	
	public final String getEndPagePath() {
		return sizeDirectory + "/end_page.jpg";
	}
	
	
}
