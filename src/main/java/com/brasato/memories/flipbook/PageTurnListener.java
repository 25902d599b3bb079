package com.brasato.memories.flipbook;

final class PageTurnListener implements PageTurnCallback {

  final PreGeneratedFlipBookActivity activity;

  private PageTurnListener(final PreGeneratedFlipBookActivity flipBookActivity) {
    activity = flipBookActivity;
  }

  /**
   * The byte argument is ignored; this only forwards to the private constructor.
   */
  PageTurnListener(final PreGeneratedFlipBookActivity flipBookActivity, byte unused) {
    this(flipBookActivity);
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
