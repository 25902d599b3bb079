/*
 * An ImageView for grid cells that draws overlays on top of its bitmap. It adds a tick at the top
 * right when showTick is set, a translucent dark wash when dimmed, and a colored dot at the bottom
 * left when commented. The setters only store flags and do not invalidate, so a change appears on
 * the next draw. onDraw skips drawing entirely when the drawable or its bitmap is missing or
 * recycled. setImageBitmap rotates the incoming bitmap when rotation is positive and recycles the
 * original. The photo and thumb bitmaps are recycled when the view leaves the window.
 */
package com.brasato.memories.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brasato.memories.R;

public class GridImageView extends ImageView {

    private Bitmap photoBitmap;
    private Bitmap thumbBitmap;
    private boolean selected;
    private boolean dimmed;
    private boolean commented;
    private int rotation;
    private boolean showTick;
    private Bitmap tickBitmap;

    public GridImageView(Context context) {
        super(context);
        loadTickBitmap(context);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTickBitmap(context);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTickBitmap(context);
    }

    /**
     * Loads the tick overlay from resources only when tickBitmap is still null. Each constructor
     * calls it.
     */
    private void loadTickBitmap(Context context) {

        // TICK
        BitmapDrawable tickDrawable;
        if (photoBitmap != null)
            photoBitmap = null;
        if (thumbBitmap != null)
            thumbBitmap = null;

        if (tickBitmap == null) {
            tickDrawable = (BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.ic_overlay_tick);
            tickBitmap = tickDrawable.getBitmap();

        }

    }

    /**
     * @param selected the selected to set
     */
    public final void setPhotoSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param dimmed the dimmed to set
     */
    public final void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    /**
     * @param commented whether the photo has a comment, marked by a dot at the bottom left
     */
    public final void setCommented(boolean commented) {
        this.commented = commented;
    }

    /**
     * @param showTick the showTick to set
     */
    public final void setShowTick(boolean showTick) {

        this.showTick = showTick;
    }

    /**
     * Recycles the held bitmaps and nulls them, so a later draw or reuse never touches a recycled
     * bitmap through these fields.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The drawable must be a BitmapDrawable, or the cast throws. Returning before super.onDraw
        // avoids drawing a recycled bitmap.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        super.onDraw(canvas);

        Paint paint;
        if (showTick) {
            if (tickBitmap != null && !tickBitmap.isRecycled()) {
                // Right-aligns the tick with a 6 px margin. For example, a 200 px wide view with a
                // 40 px tick draws it at x = 154, y = 0.
                int tickX = getWidth() - tickBitmap.getWidth() - 6;
                paint = new Paint();
                canvas.drawBitmap(tickBitmap, tickX, 0, paint);
            }
        }
        // A tagged photo is drawn dimmed, a commented one gets a green dot.
        if (dimmed) {
            // An ARGB black with alpha 0x60, about 38 percent opacity, laid over the whole view.
            canvas.drawColor(0x60000000);
        }
        if (commented) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.froggyColor));
            // A dot of radius 8 px, centred 12 px in from the left and bottom edges, so it stays 4
            // px clear of both.
            canvas.drawCircle(12, getHeight() - 12, 8, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        // The filter flag smooths the rotated result. A 90 degree turn of a 300x200 bitmap yields
        // 200x300. The passed bitmap is recycled, so the caller must not use it after this call.
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            super.setImageBitmap(rotatedBitmap);
        } else {
            super.setImageBitmap(bitmap);
        }

    }

}
