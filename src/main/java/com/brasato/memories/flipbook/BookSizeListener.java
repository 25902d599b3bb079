package com.brasato.memories.flipbook;

/**
 * Shows two pages when the view is wider than high, one page otherwise.
 */
final class BookSizeListener implements SizeChangedListener {

	final ClientFlipBookActivity activity;

	BookSizeListener(ClientFlipBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		if (width > height) {
			activity.curlView.setCurlSide(CurlView.SIDE_BOTH);
		} else {
			activity.curlView.setCurlSide(CurlView.SIDE_RIGHT);
		}
		activity.curlView.requestRender();
	}
}
