package com.brasato.memories.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telmero.ui.carousel.CarouselFlow;
import com.brasato.memories.R;
import com.brasato.memories.database.Theme;
import com.brasato.memories.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that manages the creation of a theme preview image inside the theme carousel.
 * 
 *
 */
public final class ThemeCarouselAdapter extends BaseAdapter {
	private Context context;
	private Theme[] themes;
	private int imageWidth;
	private int imageHeight;
	
	/**
	 * Holds one ImageView per theme whose preview decoded, so its indices no longer line up with
	 * themes once one is skipped.
	 */
	private List images;

	/**
	 * Constructor to gather all relevant settings.
	 * 
	 * @param context      Android Activity context.
	 * @param themes       The themes that are available.
	 * @param imageWidth   Width of the image to show in the carousel in pixels.
	 * @param imageHeight  Height of the image to show in the carousel in pixels.
	 */
	public ThemeCarouselAdapter(Context context,
			Theme[] themes,
			int imageWidth,
			int imageHeight) {

		this.context = context;
		this.themes = themes;
		this.images = new ArrayList();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;		
	}


	/**
	 * Load the images from the theme preview.
	 * Each image gets reflected and underlined with the theme name. 
	 * 
	 * @return always true.
	 */
	public final boolean loadImages() {
				
		/* use all the themes */
		for (Theme theme : themes) {
			try {
				// Each preview is read from themes/<pathUri>/example.png under the app's
				// external files directory.
				final String path = context.getExternalFilesDir(null) + "/themes/" + theme.pathUri + "/example.png";
				Log.d("THEME", "path="+path);
				final Bitmap frameBitmap = ImageUtils.decodeBitmapToFitMin(path, 
						imageWidth, imageHeight, 2);
				
				if (frameBitmap == null) {
					Log.e("BookThemeCarouselAdapter", "Image is null for " + theme.pathUri + " full=" + path);
				}

				// A theme with no decodable preview adds no image, so the list can be shorter than
				// themes.
				if (frameBitmap != null) {

					int reflectionGap = 84;

					int frameWidth = frameBitmap.getWidth();
					int frameHeight = frameBitmap.getHeight();

					Matrix matrix = new Matrix();
					matrix.preScale(1, -1);

					// Takes the lower half flipped vertically, e.g. a 400-pixel-high frame gives a
					// 200-pixel reflection copied from row 200 down.
					Bitmap reflectionImage = Bitmap.createBitmap(frameBitmap, 
							0, 
							frameHeight/2, 
							frameWidth, 
							frameHeight/2, 
							matrix, 
							false);

					// The canvas is 5 pixels wider than the frame and 1.5 times its height, e.g.
					// 300x400 becomes 305x600.
					Bitmap bitmapWithReflection = Bitmap.createBitmap(frameWidth + 5, 
							(frameHeight/2) + frameHeight,
							Bitmap.Config.ARGB_8888);

					Canvas canvas = new Canvas(bitmapWithReflection);
					/*                              upper margin */
					canvas.drawBitmap(frameBitmap, 0, 85 , null);

					// The reflection starts at frameHeight + 84, one row above the frame's bottom
					// edge at frameHeight + 85; with frameHeight 400 it spans 484 to 683, and the
					// 600-pixel canvas holds rows 484 to 599.
					canvas.drawBitmap(reflectionImage, 
							0,  
							frameHeight + reflectionGap,
							null);

					/* DRAW NAME OF THEME */
					String themeName = theme.name;
					Paint textPaint = new Paint();
					textPaint.setAntiAlias(true);

					// The 50-pixel name is drawn with its baseline at 60, inside the 85-pixel
					// strip above the frame.
					textPaint.setTextSize(50);

					textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
					int centerX = canvas.getWidth() ;

					float x = centerX - textPaint.measureText(themeName);
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setShadowLayer(1f, 1f, 1f, this.context.getResources().getColor(R.color.black));
					textPaint.setColor(this.context.getResources().getColor(R.color.main_color));
					
					// With center alignment x is the middle of the text, so half the canvas width
					// centres the name.
					x = canvas.getWidth() / 2;
					float y = 60;
					
					canvas.drawText(themeName, x, y, textPaint);
					/* END DRAW NAME OF THEME */
					
					Paint paint = new Paint();
					// Alpha 0x70 is 112 of 255, about 44 percent at the frame's height, fading to
					// zero at the canvas height plus the gap.
					paint.setShader(
							new LinearGradient(0, frameBitmap.getHeight(), 0,
							bitmapWithReflection.getHeight() + reflectionGap,
							0x70ffffff,
							0x00ffffff,
							Shader.TileMode.CLAMP));
					
					// DST_IN keeps the pixels already drawn and scales their alpha by the
					// gradient, so the reflection fades downward without adding colour.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

					// The rectangle covers only the frame's width, so the extra 5-pixel column is
					// not faded.
					canvas.drawRect(0, 
							frameHeight + reflectionGap,
							frameWidth,
							bitmapWithReflection.getHeight() + reflectionGap, 
							paint);

					ImageView imageView = new ImageView(this.context);
					imageView.setImageBitmap(bitmapWithReflection);
					// The view is sized to the requested width and height, not to the taller
					// bitmap; MATRIX scale type with no matrix set draws the bitmap unscaled from
					// the top-left.
					imageView.setLayoutParams(new CarouselFlow.LayoutParams(
							this.imageWidth, 
							this.imageHeight));

					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					images.add(imageView);

					// Both sources have already been drawn into bitmapWithReflection, which is the
					// only bitmap still in use.
					frameBitmap.recycle();
					reflectionImage.recycle();
				}
			} catch (Exception e) {
				// A failure for one theme is logged and the loop moves on to the next.
				Log.e("BOOK_THEME", e.getMessage(), e);
			}
		}
		return true;
	}

	/**
	 * Clear the previous loaded preview images.
	 */
	public final void clearImages() {
		this.images.clear();
	}

	/**
	 * Get the number of theme previews.
	 * 
	 * @return      The number of theme previews.
	 */
	@Override
	public final int getCount() {
		// The count follows the loaded images, not the themes, so it is 0 until loadImages has
		// run.
		return this.images.size();
	}

	/**
	 * The position of the theme in the carousel.
	 * 
	 * @param position   Index of the image.
	 */
	@Override
	public final Object getItem(int position) {
		// The item is just its position; callers map it back to a theme themselves.
		return position;
	}

	/**
	 * The index position of the theme in the carousel.
	 *   
	 * @param position    Index of the image.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Get the image preview we are showing in the carousel a the given position.
	 * @param position      Index of the image in the carousel.
	 * @param convertView   View to reuse as a convert for previous images.
	 * @param parent        Parent view that does all the rendering.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A position beyond the image count yields a null view.
		if ((position) > this.images.size()) {
			Log.e("CAROUSEL", "Request position=" + position + " mImageSize=" + this.images.size());
			view = null;
		} else if(( position ) == 0 && this.images.size() == 0) {
			Log.e("CAROUSEL", "ERROR !! Request position=" + position + " mImageSize=" + this.images.size());
			view = new ImageView(this.context);
		} else {
			view = (View)this.images.get(position);
		}

		return view;
	}


}
