package com.brasato.memories.flipbook;

import android.graphics.Bitmap;

/**
 * Hands CurlView the book's pages as bitmaps of the page size, by index.
 */
public interface PageProvider {

	int getPageCount();

	Bitmap getPage(int width, int height, int index);

	void release();

	void refresh();
}
