package com.brasato.memories.flipbook;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Stand-in for the textured page mesh that CurlRenderer draws (see there): it holds the page's
 * bitmap, its rectangle, whether the texture is mirrored, and the curl last applied.
 */
public class CurlPage {

	Bitmap bitmap;

	final RectF rect = new RectF();

	boolean flipTexture;

	/** The curl line's position, direction and radius; null while the page lies flat. */
	PointF curlPosition;

	PointF curlDirection;

	double curlRadius;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setRect(RectF rect) {
		this.rect.set(rect);
	}

	public void setFlipTexture(boolean flipTexture) {
		this.flipTexture = flipTexture;
	}

	/** Lays the page flat. */
	public void reset() {
		curlPosition = null;
		curlDirection = null;
	}

	public void curl(PointF position, PointF direction, double radius) {
		curlPosition = new PointF(position.x, position.y);
		curlDirection = new PointF(direction.x, direction.y);
		curlRadius = radius;
	}

	/** The GL texture is gone with its surface; the bitmap stays for the next one. */
	public void releaseTexture() {
	}

	/** Lets go of the page's bitmap. */
	public void recycle() {
		bitmap = null;
	}
}
