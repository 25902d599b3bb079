package com.brasato.memories.flipbook;

final class PreGeneratedBookSizeListener implements SizeChangedListener {

  final PreGeneratedFlipBookActivity activity;

  PreGeneratedBookSizeListener(final PreGeneratedFlipBookActivity flipBookActivity) {
    activity = flipBookActivity;
  }

  @Override
  public final void onSizeChanged(final int width, int height) {
    // Wider than high sets mode 2; otherwise mode 1.
    if (width > height) {
      activity.flipView.setCurlSide(2);
      activity.flipView.requestRender();
    } else {
      activity.flipView.setCurlSide(1);
      activity.flipView.requestRender();

    }
  }

}
