/*
 * Switches the pre-generated book's flip view between two-page and one-page mode as its size
 * changes, redrawing after each switch.
 */
package com.brasato.memories.flipbook;

final class PreGeneratedBookSizeListener implements SizeChangedListener {

  final PreGeneratedFlipBookActivity activity;

  PreGeneratedBookSizeListener(final PreGeneratedFlipBookActivity flipBookActivity) {
    activity = flipBookActivity;
  }

  @Override
  public final void onSizeChanged(final int width, int height) {
    // Wider than high shows two pages; otherwise one.
    if (width > height) {
      // For example, 1280x800 shows two pages, while 800x1280 shows one.
      activity.flipView.setCurlSide(CurlView.SIDE_BOTH);
      activity.flipView.requestRender();
    } else {
      activity.flipView.setCurlSide(CurlView.SIDE_RIGHT);
      activity.flipView.requestRender();

    }
  }

}
