package com.brasato.memories.flipbook;

final class PageTurnListener implements PageTurnCallback {

  final PreGeneratedFlipBookActivity activity;

  PageTurnListener(final PreGeneratedFlipBookActivity flipBookActivity) {
    activity = flipBookActivity;
  }

  @Override
  public final void onPageTurned(final int newPage, int oldPage) {
    // Higher index sets direction 2; lower or equal sets direction 1.
    if (newPage > oldPage) {
      activity.flipView.setCurlSide(2);
      activity.flipView.requestRender();
    } else {
      activity.flipView.setCurlSide(1);
      activity.flipView.requestRender();

    }
  }

}
