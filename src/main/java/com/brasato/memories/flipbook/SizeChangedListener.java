package com.brasato.memories.flipbook;

/**
 * Told by CurlView of its new width and height, so the reader can show one page or two.
 */
public interface SizeChangedListener {

	void onSizeChanged(int width, int height);
}
