package com.brasato.memories.flipbook;

/**
 * What the renderer calls back on its view: each frame, when the page size is known and when the
 * GL surface is lost with its textures.
 */
public interface CurlCallbacks {

	void updateAnimation();

	void setPageSize(int width, int height);

	void releasePages();
}
